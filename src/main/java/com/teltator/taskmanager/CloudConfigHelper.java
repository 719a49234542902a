/*
 * Creates the single CloudConfigBinder and looks up the ICloudConfig registered as cloud_config
 * through BinderManager. The string and flag helpers wrap that interface and swallow exceptions.
 */
package com.teltator.taskmanager;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.titan.binder.mgr.BinderManager;

public final class CloudConfigHelper {
    
    private static CloudConfigBinder cloudBinder = null;

    /**
     * 获取Cloud Config Binder，如果创建了就直接使用
     */
    public static synchronized Binder getOrCreateBinder(Context context) {
        // Created once; the context from the first call is kept and later contexts are ignored.
        if (null == cloudBinder) {
            cloudBinder = new CloudConfigBinder(context);
        }
        return cloudBinder;
    }

    /**
     * 获取cloud_config的远程接口，不存在时返回null
     */
    public static synchronized ICloudConfig getCloudConfig(Context context) {
        // Null when nothing is registered under cloud_config.
        IBinder binder = BinderManager.getBinder(context, "cloud_config");
        if (null == binder)
            return null;
        return ICloudConfig.Stub.asInterface(binder);
    }

    /**
     * 获取配置
     */
    public static String getString(Context context, String name, String dftValue) {
        ICloudConfig iss = getCloudConfig(context);
        String result = dftValue;
        // Any exception, including when no interface is registered, leaves dftValue as the result.
        try {
            result = iss.getValue(name);
        } catch (Exception e) {
        }
        return result;
    }
    
    public static void putString(Context context, String name, String value) {
        ICloudConfig iss = getCloudConfig(context);
        try {
            iss.putString(name, value);
        } catch (Exception e) {
        }
    }
    
    public static boolean isEnabled(Context context) {
        ICloudConfig iss = getCloudConfig(context);
        // Defaults to true when there is no interface or the call fails.
        boolean enabled = true;
        try {
            if (null != iss) {
                enabled = iss.isEnabled();
            }
        } catch (Exception e) {
        }
        return enabled;
    }
    
    /**
     * e.g. com.example.app gives app_clean_size_com.example.app, which CloudConfigBinder stores
     * per key.
     */
    public static String cleanSizeKey(String pkg) {
        return "app_clean_size" + "_" +pkg;
    }
}
