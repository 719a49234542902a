package org.interlaken.common.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * The maker's utility library (stand-in): total and free bytes of the phone's internal storage.
 */
public final class StorageUtils {

    public static long getTotalStorage() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getFreeStorage() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }
}
