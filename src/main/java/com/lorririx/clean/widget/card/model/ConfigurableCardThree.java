/*
 * Configurable card variant whose view type is 3.
 */
package com.lorririx.clean.widget.card.model;

public final class ConfigurableCardThree extends ConfigurableCard {
    @Override
    public final int getSubType() {
        return 3;
    }

}
