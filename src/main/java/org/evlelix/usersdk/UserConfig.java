/*
 * Lazily creates one shared PropConfig over user_config.prop, bound to the application context.
 * Because getInstance is synchronized, at most one instance is created across threads.
 */
package org.evlelix.usersdk;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;

/**
 * The consent screen's settings, from user_config.prop: how agreement is given.
 */
public final class UserConfig extends PropConfig {

    private static UserConfig instance;

    private UserConfig(Context context) {
        super(context, "user_config.prop");
    }

    public static synchronized UserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UserConfig(context.getApplicationContext());
        }
        return instance;
    }
}
