package org.galvalor.sdk.prefs;

import android.content.Context;

import org.galvalor.sdk.config.SaturnLockerConfig;

/**
 * The charging screen's settings file, cl__acs.prop, read again when the update delivers it.
 */
public final class SaturnPrefs {

    public static void reload(Context context) {
        SaturnLockerConfig.getInstance(context).reloadAcsConfig();
    }
}
