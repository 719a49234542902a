package alex.core;

import alex.util.Prefs;

/**
 * Counts bundle errors (1 a long value, 2 a value cut); a successful upload resets the count.
 */
public final class ErrorReporter {

    public static void report(int code) {
        Prefs.putInt("AA_bundleEC", Prefs.getPreferences().getInt("AA_bundleEC", 0) + 1);
    }
}
