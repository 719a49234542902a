/*
 * Collects the package names of the active device administrators. It asks DevicePolicyManager for
 * the admin components and keeps each non-empty package name.
 */
package com.lorririx.clean.helper;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAdminHelper {

    public static List<String> getActiveAdminPackages(Context context) {
        List<String> adminPackages = new ArrayList<>();
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getActiveAdmins returns null when no admin is active, which the check below handles.
            // If any call throws, the list is returned as built so far, possibly empty.
            List<ComponentName> admins = dpm.getActiveAdmins();
            if (admins != null && !admins.isEmpty()) {
                for (ComponentName admin : admins) {
                    String pkg = admin.getPackageName();
                    if (!TextUtils.isEmpty(pkg)) {
                        adminPackages.add(pkg);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The list is never null: failure gives an empty list.
        return adminPackages;
    }
}
