/*
 * Holds the settings from drawer_model.prop through PropConfig as a lazily created singleton.
 * getInstance uses double-checked locking on a volatile field. resetInstance builds a new instance
 * from the same file. isDrawerPropName lets callers recognise that file's name.
 */
package com.valtaza.ads.prefs;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

/**
 * 抽屉模式配置信息类
 *
 */
public class DrawerModelConfig extends PropConfig {

    private static volatile DrawerModelConfig instance;

    /**
     * constructor
     */
    private DrawerModelConfig(Context context) {
        super(context, "drawer_model.prop");
    }

    /**
     * 获取单例<br/>
     *
     * @param context Context
     * @return DrawerModelConfig实例
     */
    public static DrawerModelConfig getInstance(Context context) {

        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads from both creating one.
        if (instance == null) {

            synchronized (DrawerModelConfig.class) {

                if (instance == null) {
                    // Passing the application context means the singleton never keeps an Activity
                    // alive.
                    instance = new DrawerModelConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static void resetInstance(Context context) {

        synchronized (DrawerModelConfig.class) {
            // Replaces the instance unconditionally. References obtained earlier keep pointing at
            // the old object.
            instance = new DrawerModelConfig(context.getApplicationContext());
        }
    }

    /**
     * 判断是否是drawer_model的配置信息
     *
     * @param propName 配置信息名
     * @return 是否
     */
    public static boolean isDrawerPropName(String propName) {
        return "drawer_model.prop".equals(propName);
    }
}
