package com.sellelia.aar.applock;

import com.sellelia.aar.applock.track.EventTracker;

/**
 * The module's notices to its host: the lock screen was passed, the permission guide was opened.
 */
public final class AppLockManager {

    private static final AppLockManager instance = new AppLockManager();

    public static AppLockManager getInstance() {
        return instance;
    }

    public void onUnlocked() {
        EventTracker.track(1037);
    }

    public void onOpenPermissionGuide() {
        EventTracker.track(1040);
    }
}
