package org.galvalor.sdk.config;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

import org.galvalor.config.remote.RemoteConfigResolver;

/**
 * The charging screen's settings, from cl__cg.prop; the remote settings may override some.
 */
public final class LockerConfig extends PropConfig {

    private static LockerConfig instance;

    public final Context context;
    public final RemoteConfigResolver remoteConfig = new RemoteConfigResolver();

    private LockerConfig(Context context) {
        super(context, "cl__cg.prop");
        this.context = context;
    }

    public static synchronized LockerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** Which ad slot the screen asks first: 0 the locker's, 1 the charging one, else by state. */
    public int getAdPriority() {
        return getInt("ad.priority", 2);
    }
}
