/*
 * Lazily created singleton reading emergency_ads.prop. getInstance builds it once under the class
 * lock, and resetInstance swaps in a freshly loaded copy.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

/**
 * 广告全局配置文档管理
 * 
 */
public class EmergencyAdsConfig extends PropConfig {

    public static final String CONFIG_NAME = "emergency_ads.prop";

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private EmergencyAdsConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    private static EmergencyAdsConfig instance = null;

    /**
     * The first caller's context is stored in the instance; contexts passed on later calls are
     * ignored.
     */
    public static EmergencyAdsConfig getInstance(Context context) {
        synchronized (EmergencyAdsConfig.class) {
            if (EmergencyAdsConfig.instance == null) {
                EmergencyAdsConfig.instance = new EmergencyAdsConfig(context);
            }
        }
        return EmergencyAdsConfig.instance;
    }

    /**
     * Always creates a new instance, even when none existed yet, rereading the file from scratch.
     */
    public static void resetInstance(Context context) {
        synchronized (EmergencyAdsConfig.class) {
            EmergencyAdsConfig.instance = new EmergencyAdsConfig(context);
        }
    }
}
