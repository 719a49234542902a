/*
 * Shared singleton over charger_locker_config.prop. The file is read when the first instance is
 * built, and isConfigName lets callers recognise this file's name.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

/**
 * 客户端配置文件类
 * 
 */
public class ChargerLockerConfig extends PropConfig {

    public static final String CONFIG_NAME = "charger_locker_config.prop";

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private ChargerLockerConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    private static ChargerLockerConfig instance = null;

    /**
     * Builds the instance once under the class lock and keeps the first caller's context.
     */
    public static ChargerLockerConfig getInstance(Context context) {
        synchronized (ChargerLockerConfig.class) {
            if (ChargerLockerConfig.instance == null) {
                ChargerLockerConfig.instance = new ChargerLockerConfig(context);
            }
        }
        return ChargerLockerConfig.instance;
    }

    /**
     * Unconditionally replaces the instance, so new values from the file are seen only through
     * later getInstance calls.
     */
    public static void resetInstance(Context context) {
        synchronized (ChargerLockerConfig.class) {
            ChargerLockerConfig.instance = new ChargerLockerConfig(context);
        }
    }
}
