/*
 * Implements ICloudConfig in-process. Config, tag and launch-time calls are forwarded to
 * BoostWhitelistManager's statics, charging_locker_enable is backed by SaturnLockerConfig, and
 * app_clean_size keys by an in-memory map. isEnabled keeps its own call counters and reads its
 * limits from RemoteConfig.
 */
package com.teltator.taskmanager;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixsavo.config.service.RemoteConfig;

import org.galvalor.sdk.config.SaturnLockerConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CloudConfigBinder extends ICloudConfig.Stub {
    private Context context = null;
    private int callCount = 0;
    /**
     * These three fields serve isEnabled only; lastCallTime starting at 1 and lastShownTime at -1
     * lets the first call pass both time checks.
     */
    private long lastCallTime = 1;
    private long lastShownTime = -1;

    public CloudConfigBinder(Context context) {
        this.context = context;

    }

    @Override public final Map getAll() throws RemoteException {
        return BoostWhitelistManager.getOptimizerConfig(context);
    }

    /**
     * Keys outside charging_locker_enable and the app_clean_size family give "false"; an
     * app_clean_size key never stored gives null.
     */
    @Override public final String getValue(String key) throws RemoteException {
        if ("charging_locker_enable".equals(key)) {
            SaturnLockerConfig m = SaturnLockerConfig.getInstance(context);
            boolean enable = m.isEnabled();
            return enable ? "true" : "false";
        } else if (!TextUtils.isEmpty(key)
                && key.startsWith("app_clean_size")) {
            // Each key starting with app_clean_size keeps its own value, so every package reads
            // what putString stored for it.
            return cleanSizes.get(key);
        }else{
            return "false";
        }
    }

    /**
     * Values live only as long as this object, and putString is their only writer.
     */
    private final Map<String, String> cleanSizes = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Keys other than these two kinds are ignored.
     */
    @Override public final void putString(String key, String value) throws RemoteException {
        if ("charging_locker_enable".equals(key)) {
            boolean enable = "true".equals(value);
            SaturnLockerConfig m = SaturnLockerConfig.getInstance(context);
            m.setEnabled(enable);
        } else if (!TextUtils.isEmpty(key)
                && key.startsWith("app_clean_size")) {
            cleanSizes.put(key, value);
        }
    }

    @Override public final void saveString(String key, String value) throws RemoteException {
        BoostWhitelistManager.addPackageToTag(key, value);
    }

    @Override public final boolean matchesValue(String key, String val) throws RemoteException {
        return BoostWhitelistManager.isPackageInTag(key, val);
    }

    @Override public final void putLong(String pkg, long uptimeMillis) throws RemoteException {
        BoostWhitelistManager.recordLaunchTime(pkg, uptimeMillis);
    }

    /**
     * Only whether the package launched within the last 90 s counts; notifyOn and defaultPeriod
     * are unused.
     */
    @Override public final boolean updateFlag(String prmFlagName, boolean notifyOn, long defaultPeriod) throws RemoteException {
        return BoostWhitelistManager.isLaunchRecent(prmFlagName);
    }

    @Override public final int getInt(String pkg) throws RemoteException {
        return BoostWhitelistManager.getLaunchStatus(pkg);
    }

    @Override public final void clear() throws RemoteException {
    }

    @Override public final boolean isEnabled() throws RemoteException {
        long now = SystemClock.elapsedRealtime();
        int intervalcount = RemoteConfig.getInt(context, "config", "boost_show_accessibility_dialog_interval", 7);
        // Values at or below zero become 1, so the modulo below never divides by zero.
        if (intervalcount <= 0) {
            intervalcount = 1;
        }
        long intervaltime = RemoteConfig.getLong(context, "config", "boost_show_accessibility_dialog_time_interval", 1000L * 3600 * 24);
        if (intervaltime <= 0) {
            intervaltime = 1;
        }
        // True on every intervalcount-th call once more than intervaltime ms have passed since the
        // last true; the call right after a true always fails because lastCallTime then equals
        // lastShownTime. With defaults 7 and one day, call 0 is true, then calls 7, 14 and on
        // qualify once a day has passed.
        boolean show = callCount % intervalcount == 0 && lastCallTime > lastShownTime
                && (now - lastShownTime > intervaltime || lastShownTime < 0);
        if(show){
            lastShownTime = now;
        }
        lastCallTime = now;
        callCount++;
        return show;
    }
}
