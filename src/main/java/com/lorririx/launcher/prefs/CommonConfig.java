/*
 * Shared singleton over common_prop.prop. The file is loaded once when getInstance first runs, and
 * resetInstance reloads it into a replacement instance.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

/**
 * 客户端配置文件类
 * 
 */
public class CommonConfig extends PropConfig {

    public static final String CONFIG_NAME = "common_prop.prop";

    /**
     * 是否是配置文件名
     * 
     * @param fileName
     *            可能的配置文件名
     * @return 确实是配置文件名
     */
    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private CommonConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    private static CommonConfig instance = null;

    /**
     * The first context passed is kept; a null context fails when PropConfig opens the file, and
     * that failure leaves the lookup table empty.
     */
    public static CommonConfig getInstance(Context context) {
        synchronized (CommonConfig.class) {
            if (CommonConfig.instance == null) {
                CommonConfig.instance = new CommonConfig(context);
            }
        }
        return CommonConfig.instance;
    }

    /**
     * References held from before keep the values they were built with; only callers of
     * getInstance after this see the reread file.
     */
    public static void resetInstance(Context context) {
        synchronized (CommonConfig.class) {
            CommonConfig.instance = new CommonConfig(context);
        }
    }
}
