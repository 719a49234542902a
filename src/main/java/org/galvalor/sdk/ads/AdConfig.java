/*
 * One shared settings object over cl__charginglocker_ads.prop, created once on the application
 * context. Each getter builds its key from a name and the slot number and passes a fixed default
 * to PropConfig. For example, getRequestInterval(1) reads "request.interval.1" with 30000 as the
 * default.
 */
package org.galvalor.sdk.ads;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

/**
 * The charging screen's ad settings per slot (0 charging, 1 locker), from
 * cl__charginglocker_ads.prop: "&lt;name&gt;.&lt;slot&gt;" keys with defaults.
 */
public final class AdConfig extends PropConfig {

    private static AdConfig instance;

    private AdConfig(Context context) {
        super(context, "cl__charginglocker_ads.prop");
    }

    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** The slot's layout rules, "source:layout" pairs separated by commas. */
    public String getAdLayout(int slot) {
        // An empty default means no rules: AdLayoutHelper.parseLayoutMap returns an empty map for
        // it.
        return getString("ad.layout." + slot, "");
    }

    public long getRequestInterval(int slot) {
        return getLong("request.interval." + slot, 30000L);
    }

    public int getMaxShowTimes(int slot) {
        return getInt("max.show.times." + slot, 3);
    }

    public String getStrategy(int slot) {
        return getString("strategy." + slot, "");
    }

    public long getStrategyTimeout(int slot) {
        return getLong("strategy.timeout." + slot, 15000L);
    }

    public long getRequestTimeout(int slot) {
        return getLong("request.timeout." + slot, 15000L);
    }

    public boolean isPrefetchIcon(int slot) {
        // Only the exact value 1 turns prefetch on; 0, 2 or any other number reads as off. The
        // same holds for the banner flag.
        return getInt("prefetch.icon." + slot, 1) == 1;
    }

    public boolean isPrefetchBanner(int slot) {
        return getInt("prefetch.banner." + slot, 1) == 1;
    }

    public long getFacebookTimeout(int slot) {
        return getLong("facebook.timeout." + slot, 5000L);
    }

    public long getAdmobTimeout(int slot) {
        return getLong("admob.timeout." + slot, 5000L);
    }

    /** 0 turns the slot's ads off. */
    boolean isEnabled() {
        // The key has no slot suffix, so one value governs both slots, and any value other than 1
        // disables them.
        return getInt("ad.enable", 1) == 1;
    }
}
