/*
 * Lazily built, process-wide view of config2.prop, guarded by the class lock. resetInstance
 * rereads the file into a replacement instance.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

/**
 * 客户端配置文件类
 * 
 */
public class SecondaryConfig extends PropConfig {

    public static final String CONFIG_NAME = "config2.prop";

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private SecondaryConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    private static SecondaryConfig instance = null;

    /**
     * The first context passed is kept; later calls return the same instance whatever context they
     * supply.
     */
    public static SecondaryConfig getInstance(Context context) {
        synchronized (SecondaryConfig.class) {
            if (SecondaryConfig.instance == null) {
                SecondaryConfig.instance = new SecondaryConfig(context);
            }
        }
        return SecondaryConfig.instance;
    }

    /**
     * Swaps in a freshly loaded instance; references obtained before this keep seeing the old
     * values.
     */
    public static void resetInstance(Context context) {
        synchronized (SecondaryConfig.class) {
            SecondaryConfig.instance = new SecondaryConfig(context);
        }
    }
}
