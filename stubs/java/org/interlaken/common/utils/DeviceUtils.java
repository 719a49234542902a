package org.interlaken.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The maker's utility library (stand-in): the phone's Android id.
 */
public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
