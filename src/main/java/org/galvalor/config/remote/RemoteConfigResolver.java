package org.galvalor.config.remote;

import android.content.Context;
import android.text.TextUtils;

import com.ixsavo.config.service.RemoteConfig;

/**
 * An ad setting from the app's remote config ("config"), else the local default.
 */
public class RemoteConfigResolver {

    public int getInt(Context context, String key, int defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : RemoteConfig.getInt(context, "config", key, defaultValue);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : RemoteConfig.getLong(context, "config", key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : RemoteConfig.getString(context, "config", key, defaultValue);
    }

    /**
     * A value kept under a scrambled name; read as its plain key.
     */
    public String getKeyedString(Context context, String key, String scrambledKey, String defaultValue) {
        return getString(context, key, defaultValue);
    }
}
