/*
 * Type-40 junk-scan data shown by JunkCardHolder. isClickable always returns true.
 */
package com.lorririx.clean.widget.card.model;

import com.selritec.cache.scanner.CacheScanner.ScanSummary;
import com.lorririx.clean.widget.card.action.CardAction;

public final class SizeCard extends CardModel {

    public long junkSize;
    public int count = 0;
    public long totalSize;
    public String title = null;

    public String summary = null;

    public String iconUrl = null;

    public int iconRes = 0;

    public String buttonText = null;
    public CardAction action;

    @Override
    public final int getType() {
        return 40;
    }

    @Override
    public final boolean isClickable() {
        return true;
    }

    /**
     * Copies removedCount to count, remainingSize to totalSize and removedSize to junkSize. These
     * three values decide which branch JunkCardHolder.bind takes. A null result throws
     * NullPointerException.
     */
    public final void bindScanResult(ScanSummary result) {
        count = result.removedCount;
        totalSize = result.remainingSize;
        junkSize = result.removedSize;
    }
}
