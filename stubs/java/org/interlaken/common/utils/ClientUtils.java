package org.interlaken.common.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The maker's utility library (stand-in): this install's client id, made once and kept, and the
 * channel the app came from.
 */
public final class ClientUtils {

    private static final String PREFS = "client_info";

    public static synchronized String getClientId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    public static String getClientId(Context context, String defaultValue) {
        String id = getClientId(context);
        return id == null ? defaultValue : id;
    }

    /** The install channel; none is recorded in this build. */
    public static String getChannelId(Context context, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("channel_id", defaultValue);
    }

    public static String getChannelId(Context context) {
        return getChannelId(context, "");
    }

    /** Whether this user may not install apps (a restricted profile): the app then skips its updates. */
    public static boolean isRestricted(Context context) {
        android.os.UserManager users = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
        return users != null && users.hasUserRestriction(android.os.UserManager.DISALLOW_INSTALL_APPS);
    }
}
