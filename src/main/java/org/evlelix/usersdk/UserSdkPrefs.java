/*
 * Stores and reads booleans in the app-private "user_share_prefs" file (mode 0 is MODE_PRIVATE),
 * holding the agreement flag and the checkbox state.
 */
package org.evlelix.usersdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserSdkPrefs {
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user_share_prefs", 0).edit();
        edit.putBoolean(key, value);
        // apply writes to disk in the background, but getBoolean2 in the same process sees the new
        // value at once.
        edit.apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        // Missing keys read as false.
        return context.getSharedPreferences("user_share_prefs", 0).getBoolean(key, false);
    }
}
