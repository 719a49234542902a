/*
 * Keeps one process-wide configuration bound to the property file "wa_clean_ads.prop", built
 * lazily with double-checked locking and holding the application context rather than the caller's
 * context.
 */
package com.selritec.stark.ads;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

public class AdConfig extends PropConfig {
    private static volatile AdConfig instance = null;
    Context context;
    org.galvalor.d.a.b_2 prefs = new org.galvalor.d.a.b_2();

    private AdConfig(Context context) {
        super(context, "wa_clean_ads.prop");
        this.context = context.getApplicationContext();
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Passes the result of a for this key, with 3 as its fallback, into prefs.a and returns
     * whatever that gives.
     */
    public final long getMaxAdCount() {
        long defaultCount = a("rubbish.wa.clean.ad.max.count", 3L);
        return this.prefs.a(this.context, "", defaultCount);
    }
}
