package com.selritec.common.util;

import java.util.Locale;

/**
 * The phone's language, as rule texts are keyed, and its kind.
 */
public final class DeviceInfo {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The kind of phone, as the cleaning-rule server is asked for its rules. */
    public static String getDeviceKey() {
        return android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL;
    }
}
