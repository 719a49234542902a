package android.a.a;

import android.system.Os;
import android.system.OsConstants;

/**
 * Stand-in for an obfuscated system helper: the kernel's clock ticks per second, the unit of a
 * process's start time in /proc.
 */
public final class a_2 {

    public static long a() {
        try {
            return Os.sysconf(OsConstants._SC_CLK_TCK);
        } catch (Throwable t) {
            return 100;
        }
    }
}
