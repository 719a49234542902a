/*
 * Configurable card variant whose view type is 2.
 */
package com.lorririx.clean.widget.card.model;

public final class ConfigurableCardTwo extends ConfigurableCard {
    @Override
    public final int getSubType() {
        return 2;
    }

}
