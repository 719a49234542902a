package com.sellelia.aar.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * Stand-in for the Google sign-in check of the recovery account: there is no sign-in service
 * here, so every check fails.
 */
public final class GoogleAuthHelper {

    public interface GoogleAuthCallback {
        void onAuthFailed();

        void onAuthSucceeded();
    }

    public static void authenticate(Activity activity, final GoogleAuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthFailed();
            }
        });
    }

    public static void release() {
    }

    /** The recovery account the user chose. */
    public static String getAccountName(Context context) {
        return SharePrefUtils.getString(context, "key_recovery_account", null);
    }
}
