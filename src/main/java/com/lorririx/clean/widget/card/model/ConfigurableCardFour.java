/*
 * Configurable card variant whose view type is 13.
 */
package com.lorririx.clean.widget.card.model;

public final class ConfigurableCardFour extends ConfigurableCard {
    @Override
    public final int getSubType() {
        return 13;
    }

}
