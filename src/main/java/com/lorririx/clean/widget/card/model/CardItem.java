/*
 * Minimal contract for list entries: a numeric view type and a visibility flag.
 */
package com.lorririx.clean.widget.card.model;

public interface CardItem {
    int getType();

    boolean isVisible();
}
