package com.module.app.exit.clean.ad;

import android.content.Context;

/**
 * Stand-in for the exit-clean module's config: its file is not shipped, so every key gives the
 * default the caller passes.
 */
public final class ExitCleanConfig {

    private static ExitCleanConfig instance;

    public final Context context;

    public final Props props = new Props();

    /** The module's remote values, read by key. */
    public static final class Props {
        public long getLong(Context context, String key, long defaultValue) {
            return defaultValue;
        }

        public float getFloat(Context context, String key, float defaultValue) {
            return defaultValue;
        }

        public int getInt(Context context, String key, int defaultValue) {
            return defaultValue;
        }
    }

    private ExitCleanConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExitCleanConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ExitCleanConfig(context);
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
