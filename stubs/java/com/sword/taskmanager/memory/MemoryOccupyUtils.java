package com.sword.taskmanager.memory;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory totals from /proc/meminfo, in kB, and the share in use.
 */
public final class MemoryOccupyUtils {

    public static long getTotalMemory() {
        return read("MemTotal:");
    }

    public static long getAvailableMemory() {
        return read("MemAvailable:");
    }

    /** The used share, 0 to 1; 0 when the total is unknown. */
    public static float getOccupyRate(long available, long total) {
        return total <= 0 ? 0f : (total - available) / (float) total;
    }

    private static long read(String field) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(field)) {
                    return Long.parseLong(line.substring(field.length()).replace("kB", "").trim());
                }
            }
        } catch (Exception e) {
            // unreadable: unknown
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
            }
        }
        return 0L;
    }
}
