package com.lorririx.device;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's stand-in: sets Robolectric's device state from the lines of a device file
 * ({@code app}, {@code running}, {@code grant}, {@code battery}, {@code file}; see the README).
 */
public final class Device {

    private final Application app;
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    /** Memory that each running app uses, in KB. */
    public final Map<String, Integer> memoryKb = new HashMap<>();

    public Device(Application app) {
        this.app = app;
        // A phone's shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public void apply(List<String> lines) throws Exception {
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+", 3);
            switch (f[0]) {
                case "app":
                    installApp(f[1], f.length > 2 ? f[2] : f[1]);
                    break;
                case "running":
                    running(f[1], Integer.parseInt(f[2]));
                    break;
                case "grant":
                    grant(f[1]);
                    break;
                case "battery":
                    battery(Integer.parseInt(f[1]), f.length > 2 && "charging".equals(f[2]));
                    break;
                case "file":
                    String[] rest = f[2].split("\\s+");
                    file(f[1], Long.parseLong(rest[0]), Integer.parseInt(rest[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown device line: " + line);
            }
        }
    }

    public void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = 10100 + processes.size() + app.getPackageManager().getInstalledPackages(0).size();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    public void running(String pkg, int kb) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 2000 + processes.size(), new String[]{pkg});
        p.uid = 10100 + processes.size();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        memoryKb.put(pkg, kb);
        processes.add(p);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(processes);
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
        for (int interval : new int[]{UsageStatsManager.INTERVAL_DAILY, UsageStatsManager.INTERVAL_BEST}) {
            shadowOf(usm).addUsageStats(interval, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now)
                    .setLastTimeUsed(now).setTotalTimeInForeground(60_000).build());
        }
    }

    /** The phone's usage stats record that the app came to the foreground. */
    private long clock;

    public void open(String pkg) {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadow = shadowOf(usm);
        shadow.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".MainActivity").setTimeStamp(clock)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    public void grant(String what) {
        switch (what) {
            case "usage":
                shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                break;
            case "overlay":
                ShadowSettings.setCanDrawOverlays(true);
                break;
            case "accessibility":
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        app.getPackageName() + "/.Accessibility");
                break;
            default:
                throw new IllegalArgumentException("unknown grant: " + what);
        }
    }

    public void battery(int level, boolean charging) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        app.sendStickyBroadcast(intent);
    }

    public void file(String path, long bytes, int days) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(bytes);
        }
        file.setLastModified(System.currentTimeMillis() - days * 86_400_000L);
    }
}
