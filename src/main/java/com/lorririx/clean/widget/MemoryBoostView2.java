package com.lorririx.clean.widget;

import android.content.Context;

/**
 * The light variant of the boost window, chosen by the remote config.
 */
public class MemoryBoostView2 extends MemoryBoostView {

    public MemoryBoostView2(Context context) {
        super(context);
        view.setBackgroundColor(0xEEFFFFFF);
        title.setTextColor(0xFF0D47A1);
        progressText.setTextColor(0xFF0D47A1);
        appText.setTextColor(0xFF1565C0);
    }
}
