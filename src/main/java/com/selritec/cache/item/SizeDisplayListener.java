/*
 * Turns NumberAnimator values, which are byte counts, into a number and a unit on the owner's two
 * text views. Update and finish use the same limits: below 1 MiB the value is in KB, below 1 GiB
 * in MB, otherwise in GB. Writing again at the finish leaves the exact final value on screen.
 */
package com.selritec.cache.item;

import com.android.commonlib.util.NumberAnimator;
import com.cleaner.core.model.CleanItem;
import com.selritec.utils.format.SizeFormatter;

final class SizeDisplayListener
        implements NumberAnimator.Listener {

    final SizeDisplayItem owner;

    SizeDisplayListener(SizeDisplayItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(long value) {
        // Both views must exist, or nothing is written.
        if (owner.sizeText != null &&
                owner.unitText != null) {
            String[] amount = new String[2];
            // Values under 1024 bytes are also shown in KB; for example, 512 passes 0.5 to
            // formatNumber with unit KB.
            if (value < 1024 * 1024) {
                amount[0] = SizeFormatter.formatNumber((float) value / 1024);
                amount[1] = "KB";
            } else if (value < 1024 * 1024 * 1024) {
                // Example: 3,145,728 bytes is divided by 1,048,576, so formatNumber gets 3.0 and
                // the unit is MB.
                amount[0] = SizeFormatter.formatNumber((float) value / (1024 * 1024));
                amount[1] = "MB";
            } else {
                // 1024 * 1024 * 1024 is 1,073,741,824, which still fits an int, so the divisor
                // does not overflow.
                amount[0] = SizeFormatter.formatNumber((float) value / (1024 * 1024 * 1024));
                amount[1] = "GB";
            }
            owner.sizeText.setText(amount[0]);
            owner.unitText.setText(amount[1]);
        }
    }

    @Override
    public final void onFinish(long value) {

        // Update UI
        if (owner.sizeText != null &&
                owner.unitText != null) {
            String[] amount = new String[2];
            // Same conversion as onUpdate, applied to the final value.
            if (value < 1024 * 1024) {
                amount[0] = SizeFormatter.formatNumber((float) value / 1024);
                amount[1] = "KB";
            } else if (value < 1024 * 1024 * 1024) {
                amount[0] = SizeFormatter.formatNumber((float) value / (1024 * 1024));
                amount[1] = "MB";
            } else {
                amount[0] = SizeFormatter.formatNumber((float) value / (1024 * 1024 * 1024));
                amount[1] = "GB";
            }
            owner.sizeText.setText(amount[0]);
            owner.unitText.setText(amount[1]);
        }

        if (owner.listener != null && owner.data != null) {
            SizeDisplayItem.SizeListener sizeListener = owner.listener;
            CleanItem item = owner.data;
        }
    }
}
