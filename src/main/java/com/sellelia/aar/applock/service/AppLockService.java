/*
 * A started service that listens to ForegroundAppWatcher and to screen-off broadcasts. When
 * another app comes to the front, it may relock the app just left, then opens
 * AppUnlockPasswordActivity with the package in extra_data if app lock is on and the package is
 * locked but not unlocked now. The lock timing from AppLockModeStore picks when unlocked apps lock
 * again: 0 when the app is left, 1 when the screen goes off.
 */
package com.sellelia.aar.applock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sellelia.aar.applock.activity.AppUnlockPasswordActivity;
import com.sellelia.aar.applock.share.LockedAppStore;
import com.sellelia.aar.applock.share.UnlockedAppStore;
import com.sellelia.aar.applock.utils.AppLockModeStore;
import com.sellelia.aar.applock.utils.AppLockUtils;
import com.sellelia.aar.applock.utils.ForegroundAppWatcher;

/**
 * Puts the unlock screen over a locked app when it comes to the front, and relocks unlocked apps
 * when the user leaves them or the screen goes off, as the relock setting says.
 */
public class AppLockService extends Service implements ForegroundAppWatcher.Listener {

    /**
     * Last foreground package other than this app; null until the first change.
     */
    private String currentPackage;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Timing 1 clears every unlock at screen off; other values leave them.
            if (AppLockModeStore.getLockTiming(context) == 1) {
                UnlockedAppStore.relockAll();
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AppLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        ForegroundAppWatcher.getInstance(this).addListener(this);
    }

    @Override
    public void onDestroy() {
        // Listener and receiver are removed here so no callbacks reach the service after it is
        // destroyed.
        ForegroundAppWatcher.getInstance(this).removeListener(this);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public void onForegroundAppChanged(ComponentName component) {
        String pkg = component.getPackageName();
        // This app's own screens, such as the unlock screen, are ignored, so showing it neither
        // relocks the app under it nor changes currentPackage.
        if (pkg.equals(getPackageName())) {
            return;
        }
        // Example with timing 0: moving from package A to B relocks A, so returning to A asks
        // again; the same package twice in a row relocks nothing.
        if (currentPackage != null && !currentPackage.equals(pkg) && AppLockModeStore.getLockTiming(this) == 0) {
            UnlockedAppStore.relock(currentPackage);
        }
        currentPackage = pkg;
        if (AppLockUtils.isAppLockEnabled(this) && LockedAppStore.isLocked(pkg) && !UnlockedAppStore.isUnlocked(pkg)) {
            Intent unlock = new Intent(this, AppUnlockPasswordActivity.class);
            unlock.putExtra("extra_data", pkg);
            // NEW_TASK is needed to start an activity from a service context.
            unlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(unlock);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
