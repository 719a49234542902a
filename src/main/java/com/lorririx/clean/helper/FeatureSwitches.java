/*
 * Reads three on/off switches. Two are stored preferences whose defaults depend on the API level.
 * The charging locker needs both the SDK check and a cloud-config string.
 */
package com.lorririx.clean.helper;

import android.content.Context;
import android.os.Build;

import com.sellelia.aar.applock.guide.AccessibilityGuide;
import com.teltator.taskmanager.CloudConfigHelper;
import com.lorririx.global.utils.SharePrefUtils;

import org.galvalor.sdk.utils.SaturnUtils;

public final class FeatureSwitches {

    public static boolean isFloatWindowOpen(Context context) {
        // A stored value always wins. When none is stored, the default is on below API 21 or when
        // accessibility is enabled.
        return SharePrefUtils.getBoolean(context, "sp_key_is_open_float_window",
                Build.VERSION.SDK_INT < 21 || AccessibilityGuide.isAccessibilityEnabled(context));
    }

    public static boolean isShowInDesktop(Context context) {
        return SharePrefUtils.getBoolean(context, "sp_key_is_show_in_desktop",
                Build.VERSION.SDK_INT < 21);
    }

    public static boolean isChargingLockerEnabled(Context context) {
        // Only the exact string "true" enables it. A missing config entry defaults to "true", so
        // only a cloud value can switch it off.
        return SaturnUtils.isEnabled(context)
                && "true".equals(CloudConfigHelper.getString(context, "charging_locker_enable", "true"));
    }
}
