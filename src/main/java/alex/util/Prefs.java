/*
 * Reads and writes the private preferences file named alex, opened from a static application
 * context. putInt saves through apply, which returns without waiting for the disk.
 */
package alex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorririx.clean.app.BoosterApplication;

/**
 * The upload counters.
 */
public final class Prefs {

    public static SharedPreferences getPreferences() {
        return BoosterApplication.appContext.getSharedPreferences("alex", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
