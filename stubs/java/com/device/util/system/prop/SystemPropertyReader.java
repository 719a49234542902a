package com.device.util.system.prop;

import java.lang.reflect.Method;

/**
 * Stand-in for the device library's reader of android.os.SystemProperties (a hidden API).
 */
public final class SystemPropertyReader {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
