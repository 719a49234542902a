package com.lorririx.device;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The phone's activity manager: stopping an app's background processes ends them, so the app
 * leaves the phone's running list.
 */
@Implements(ActivityManager.class)
public class ActivityManagerShadow extends ShadowActivityManager {

    static Device device;

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        if (device != null) {
            device.stop(packageName);
        }
    }
}
