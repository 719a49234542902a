package org.lormetor.notify.clean.flow.card;

/** The result header: what the clean freed, in KB. */
public final class HeaderCard {
    public long cleanedSize;
}
