package com.selritec.common.util;

import java.util.Locale;

/**
 * The phone's language, as rule texts are keyed.
 */
public final class DeviceInfo {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
