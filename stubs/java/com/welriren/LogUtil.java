package com.welriren;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's debug log; its debug toasts go to the log too.
 */
public final class LogUtil {

    public static void out(String tag, String message) {
        Log.d(tag, message);
    }

    public static void out(String tag, String message, int level) {
        Log.println(level, tag, message);
    }

    public static void showToast(Context context, String message) {
        Log.d("Sdk_Log", message);
    }
}
