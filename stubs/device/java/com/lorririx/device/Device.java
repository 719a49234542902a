/*
 * Sets Robolectric's package, activity, usage, app-ops, settings, battery, storage, telephony and
 * file state for a test. This happens either from apply's text lines or through direct calls. The
 * constructor registers the instance with ActivityManagerShadow, so killBackgroundProcesses also
 * removes an app from the running list and its usage stats.
 */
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
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's stand-in: sets Robolectric's device state from the lines of a device file
 * ({@code app}, {@code running}, {@code grant}, {@code battery}, {@code memory}, {@code storage}, {@code temperature},
 * {@code file}; see the README).
 */
public final class Device {

    private final Application app;
    /** The folder that the device file's own paths are read from. */
    public File base = new File(".");
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    public Device(Application app) {
        this.app = app;
        // the app's databases stay open while it runs, as on a phone: no warnings for them
        dalvik.system.CloseGuard.setEnabled(false);
        ActivityManagerShadow.device = this;
        // A phone's shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // usage access is off until granted, as on a new phone
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        memory(4096, 1536);
        storage(65536, 20480);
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
                case "memory":
                    memory(Long.parseLong(f[1]), Long.parseLong(f[2]));
                    break;
                case "storage":
                    storage(Long.parseLong(f[1]), Long.parseLong(f[2]));
                    break;
                case "rules":
                    // the cleaning-rule server's rule file (see the README), beside the device file
                    System.setProperty("cleaning.rules.file", new File(base, f[1]).getPath());
                    break;
                case "update":
                    // the update server's answer (see the README), beside the device file
                    System.setProperty("guru.answer.file", new File(base, f[1]).getPath());
                    break;
                case "temperature":
                    temperature(Float.parseFloat(f[1]));
                    break;
                case "file":
                    // the path may hold spaces: the size and the age are the last two fields
                    String[] all = line.split("\\s+");
                    String path = line.substring(5, line.lastIndexOf(all[all.length - 2])).trim();
                    file(path, Long.parseLong(all[all.length - 2]), Integer.parseInt(all[all.length - 1]));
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
        // The uid grows with both running processes and installed packages. The first install on a
        // phone with nothing running and N packages gets 10100 + N.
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
        processes.add(p);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(processes);
        addUsageStats(pkg);
    }

    /** The app's background processes end: it leaves the running list and the recent usage stats. */
    public void stop(String pkg) {
        for (int i = processes.size() - 1; i >= 0; i--) {
            if (processes.get(i).processName.equals(pkg)) {
                processes.remove(i);
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(processes);
        ShadowUsageStatsManager.reset();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            addUsageStats(p.processName);
        }
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
        for (UsageEvents.Event event : events) {
            shadowOf(usm).addEvent(event);
        }
    }

    private void addUsageStats(String pkg) {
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
    private final List<UsageEvents.Event> events = new ArrayList<>();

    public void open(String pkg) {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
        UsageEvents.Event event = ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".MainActivity").setTimeStamp(clock)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build();
        events.add(event);
        shadowOf(usm).addEvent(event);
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

    /** The phone's memory, total and free, in MB. */
    public void memory(long totalMb, long freeMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMb << 20;
        info.availMem = freeMb << 20;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** The shared storage, total and free, in MB (4 kB blocks). */
    public void storage(long totalMb, long freeMb) {
        // A 4 kB block makes 256 blocks per MB. The default 65536 MB gives 16777216 blocks, which
        // fits in the int casts.
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
                (int) (totalMb * 256), (int) (freeMb * 256), (int) (freeMb * 256));
    }

    /** A call rings, is answered (offhook) or ends (idle). */
    public void call(String state) {
        int callState = "ringing".equals(state) ? android.telephony.TelephonyManager.CALL_STATE_RINGING
                : "offhook".equals(state) ? android.telephony.TelephonyManager.CALL_STATE_OFFHOOK
                : android.telephony.TelephonyManager.CALL_STATE_IDLE;
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setCallState(callState);
    }

    /** The CPU's thermal zone reads this many degrees Celsius. */
    public void temperature(float celsius) throws Exception {
        File zone = new File(java.nio.file.Files.createTempDirectory("thermal").toFile(), "thermal_zone0");
        zone.mkdirs();
        java.nio.file.Files.write(new File(zone, "temp").toPath(), String.valueOf((int) (celsius * 1000)).getBytes());
        System.setProperty("thermal.zone.dir", zone.getParent());
    }

    public void file(String path, long bytes, int days) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any content.
            raf.setLength(bytes);
        }
        // days * 86_400_000L is computed in long, so a 40-day age (3456000000 ms) does not
        // overflow int.
        file.setLastModified(System.currentTimeMillis() - days * 86_400_000L);
    }
}
