/*
 * Keeps one process-wide instance that reads and writes the on/off flag in the app's shared
 * preferences under a single key, off by default. It also holds three PropConfig fields that stay
 * null until their reload method builds them from a named file. Each reload replaces the field
 * with a new object, so callers should read the field again afterwards rather than keep an old
 * reference.
 */
package org.galvalor.sdk.config;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The charging screen's on/off switch, and its three config files as the update delivers them.
 */
public final class SaturnLockerConfig {

    private static SaturnLockerConfig instance;

    private final Context context;

    /**
     * Stores the application context, not whatever context the first caller passed.
     */
    private SaturnLockerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both build an instance; only the first caller's context
     * is ever used.
     */
    public static synchronized SaturnLockerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SaturnLockerConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return SharePrefUtils.getBoolean(context, "sp_key_charging_locker_enabled", false);
    }

    public void setEnabled(boolean enabled) {
        SharePrefUtils.putBoolean(context, "sp_key_charging_locker_enabled", enabled);
    }

    public PropConfig mainConfig, adsConfig, acsConfig;

    public void reloadMainConfig() {
        mainConfig = new PropConfig(context, "cl__cg.prop");
    }

    public void reloadAdsConfig() {
        adsConfig = new PropConfig(context, "cl__charginglocker_ads.prop");
    }

    public void reloadAcsConfig() {
        acsConfig = new PropConfig(context, "cl__acs.prop");
    }
}
