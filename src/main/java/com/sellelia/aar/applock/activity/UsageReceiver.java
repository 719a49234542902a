/*
 * Receiver for AppLockPermissionGuideActivity: any non-null broadcast sets the activity's
 * usageActivated flag. A usagestats_activate action also unregisters the receiver and runs the
 * activity's onUsageActivated hook.
 */
package com.sellelia.aar.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UsageReceiver extends BroadcastReceiver {
    final AppLockPermissionGuideActivity activity;

    UsageReceiver(AppLockPermissionGuideActivity appLockPermissionGuideActivity) {
        activity = appLockPermissionGuideActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            activity.usageActivated = true;
            String action = intent.getAction();
            if ("usagestats_activate".equals(action)) {
                activity.unregisterUsageReceiver();
                activity.onUsageActivated();
            }
        }
    }
}
