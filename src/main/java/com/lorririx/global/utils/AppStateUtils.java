package com.lorririx.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Apps that a boost must leave alone: this app, the music app that is playing, and the enabled
 * accessibility services.
 */
public final class AppStateUtils {

    public static String getExcludedPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * The music apps of the list while music plays, else none.
     */
    public static List<String> getActivePackages(Context context, List<String> musicPackages) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isMusicActive() ? musicPackages : Collections.<String>emptyList();
    }

    public static List<String> getProtectedPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(services)) {
            for (String service : services.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(service);
                if (component != null) {
                    packages.add(component.getPackageName());
                }
            }
        }
        return packages;
    }
}
