package com.android.commonlib.util;

import android.widget.Toast;

/**
 * Shows a toast that the caller built, ignoring a window that can no longer take it.
 */
public final class ToastHelper {

    public static void show(Toast toast) {
        try {
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public static void showToast(Toast toast) {
        show(toast);
    }
}
