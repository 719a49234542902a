package com.lorririx.global.utils;

import android.content.Context;

import com.android.commonlib.utils.StatusBarUtils;

/**
 * The screen measures a full-screen page lays out by.
 */
public final class DisplayUtils {

    public final int statusBarHeight;

    public DisplayUtils(Context context) {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
    }
}
