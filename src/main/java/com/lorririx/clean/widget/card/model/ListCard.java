/*
 * Type-32 card holding a list of strings and a CardAction. items is null until it is assigned.
 */
package com.lorririx.clean.widget.card.model;

import com.lorririx.clean.widget.card.action.CardAction;

import java.util.List;

public final class ListCard extends CardModel {

    public List<String> items;

    public CardAction action;

    @Override
    public final int getType() {
        return 32;
    }
}
