package com.teltator.accessibility.monitor;

import android.content.Context;

import com.teltator.taskmanager.processclear.UsageStatsHelper;

/**
 * Whether a boost can run in light mode, without the accessibility service: it can once the app
 * has usage access to find the apps to stop.
 */
public final class MonitorSettingsWriter {

    private final Context context;

    public MonitorSettingsWriter(Context context) {
        this.context = context;
    }

    public boolean clearLightFlag() {
        return UsageStatsHelper.hasUsageStatsPermission(context);
    }
}
