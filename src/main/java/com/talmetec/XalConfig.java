/*
 * Process-wide singleton over the PropConfig file "xal_config.prop", created lazily with
 * double-checked locking.
 */
package com.talmetec;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

public class XalConfig extends PropConfig {
    /**
     * volatile lets the unsynchronized first check see a fully constructed instance.
     */
    private static volatile XalConfig instance = null;

    private XalConfig(Context context) {
        super(context, "xal_config.prop");
    }

    public static XalConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (XalConfig.class) {
                if (instance == null) {
                    // The application context is stored, so no Activity is held by the singleton.
                    instance = new XalConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the instance unconditionally, for example to reload the file. Callers still holding
     * the old reference keep using it.
     */
    public static void resetInstance(Context context) {
        synchronized (XalConfig.class) {
            instance = new XalConfig(context.getApplicationContext());
        }
    }
}
