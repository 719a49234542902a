package com.lorririx.global.utils;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

/**
 * The app's global settings (server hosts and paths), loaded from global_config.prop: an updated
 * copy in the files folder, else the shipped one.
 */
public final class ConfigUtils extends PropConfig {

    public static final String CONFIG_NAME = "global_config.prop";

    private static ConfigUtils instance;

    private ConfigUtils(Context context) {
        super(context, CONFIG_NAME);
    }

    public static synchronized ConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    /**
     * Loads the file again after an update.
     */
    public static synchronized void reload(Context context) {
        instance = new ConfigUtils(context.getApplicationContext());
    }

    public String getValue(String key) {
        return getString(key);
    }
}
