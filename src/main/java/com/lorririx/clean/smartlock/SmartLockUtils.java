/*
 * Static helpers for the charging locker: dismissing it through the SDK and reading or writing its
 * cloud-config enable switch.
 */
package com.lorririx.clean.smartlock;

import android.content.Context;

import com.teltator.taskmanager.CloudConfigHelper;

import org.galvalor.sdk.utils.i;

public final class SmartLockUtils {
    public static void dismissLocker(Context context) {
        String requestId = org.galvalor.sdk.e.b.a_2.a(context);
        org.galvalor.sdk.d.a_2.a(context).a(requestId);
    }

    public static boolean isChargingLockerDisabled(Context context) {
        // True when i.b(context) is false, or when the stored switch is not exactly "true". A
        // missing key defaults to "true", so it does not disable the locker.
        return !i.b(context) || !"true".equals(CloudConfigHelper.getString(context, "charging_locker_enable", "true"));
    }

    public static void enableChargingLocker(Context context) {
        CloudConfigHelper.putString(context.getApplicationContext(), "charging_locker_enable", "true");
    }
}
