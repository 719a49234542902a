package com.module.app.exit.clean.ad;

import android.app.Activity;
import android.content.Context;

import com.module.app.exit.clean.ExitCleanHelper;

/**
 * Stand-in for the exit-clean ad manager: no ad ever loads, so there is never one to show.
 */
public final class ExitCleanAdManager {

    public static final String TAG = "ExitCleanAdManager";

    public static boolean debug = false;

    private static ExitCleanAdManager instance;

    public final Context context;

    public ExitCleanHelper.ExitCleanCallback exitCallback;

    /** A loaded exit ad. */
    public interface Ad {
        boolean isShown();
    }

    private ExitCleanAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExitCleanAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExitCleanAdManager(context);
        }
        return instance;
    }

    public static Ad getAd() {
        return null;
    }

    public void load(ExitCleanHelper.ExitCleanCallback callback) {
    }

    public void show(Activity activity) {
    }
}
