package org.galvalor.sdk.device.id;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the charging-locker SDK's device id: the phone's Android id.
 */
public final class SaturnIdProvider {

    public static String getSaturnId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
