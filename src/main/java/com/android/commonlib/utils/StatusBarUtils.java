package com.android.commonlib.utils;

import android.content.Context;

/**
 * Height of the system status bar, which the translucent screens draw a view in place of.
 */
public final class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
