package org.galvalor.a;

import android.text.TextUtils;

import com.lorririx.launcher.prefs.PropConfig;

/**
 * Stand-in for an obfuscated config helper of the ad SDK: a text value of a local config, else
 * the default.
 */
public final class d_2 {

    public static String a(PropConfig config, String key, String defaultValue) {
        String value = config.getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
