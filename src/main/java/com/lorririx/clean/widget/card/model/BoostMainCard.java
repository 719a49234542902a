package com.lorririx.clean.widget.card.model;

/**
 * The result pages' feature card that opens the memory boost.
 */
public final class BoostMainCard extends TitledIconCard {

    public String buttonText = null;
}
