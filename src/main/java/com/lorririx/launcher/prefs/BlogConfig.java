/*
 * Keeps a single process-wide view of blog_config.prop, read once on the first getInstance call
 * under the class lock.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

/**
 * 客户端配置文件类
 * 
 */
public class BlogConfig extends PropConfig {

    public static final String CONFIG_NAME = "blog_config.prop";

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private BlogConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    private static BlogConfig instance = null;

    /**
     * The context passed on the first call is the one kept.
     */
    public static BlogConfig getInstance(Context context) {
        synchronized (BlogConfig.class) {
            if (BlogConfig.instance == null) {
                BlogConfig.instance = new BlogConfig(context);
            }
        }
        return BlogConfig.instance;
    }

    /**
     * Rereads the file into a new instance; objects obtained earlier from getInstance keep their
     * old values.
     */
    public static void resetInstance(Context context) {
        synchronized (BlogConfig.class) {
            BlogConfig.instance = new BlogConfig(context);
        }
    }
}
