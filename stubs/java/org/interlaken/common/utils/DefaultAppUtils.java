package org.interlaken.common.utils;

import android.content.Context;
import android.provider.Telephony;

/**
 * Stand-in for the maker's utility library: the phone's default messaging app, which a clean
 * leaves running.
 */
public final class DefaultAppUtils {

    public static String getDefaultPackage(Context context) {
        try {
            return Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Exception e) {
            return null;
        }
    }
}
