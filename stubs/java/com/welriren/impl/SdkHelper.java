package com.welriren.impl;

import android.content.Context;
import android.util.Log;

import com.welriren.AdUtil;

import java.io.File;

/**
 * Stand-in for the ad SDK's helpers: its trace log, the saved app key, the root check.
 */
public final class SdkHelper {

    public static void trace(String message) {
        Log.d("Sdk_Log", message);
    }

    public static String getAppKey(Context context) {
        return AdUtil.getSettingsSharedPreferences(context).getString("mnt_api_param_appkey", "");
    }

    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
