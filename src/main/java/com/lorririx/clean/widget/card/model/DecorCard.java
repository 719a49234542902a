/*
 * Type-41 data for DecorCardHolder. A value of 0 in either field leaves that view as it is.
 */
package com.lorririx.clean.widget.card.model;

public final class DecorCard extends CardModel {

    public int backgroundColor = 0;

    public int imageRes = 0;

    @Override
    public final int getType() {
        return 41;
    }
}
