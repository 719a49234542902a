package org.galvalor.sdk.ads;

import android.content.Context;

/** Whether the charging screen may ask for ads at all: not while its ads are switched off. */
public final class AdRestriction {

    private static AdRestriction instance;
    private final Context context;

    private AdRestriction(Context context) {
        this.context = context;
    }

    public static synchronized AdRestriction getInstance(Context context) {
        if (instance == null) {
            instance = new AdRestriction(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isRestricted() {
        return !AdConfig.getInstance(context).isEnabled();
    }
}
