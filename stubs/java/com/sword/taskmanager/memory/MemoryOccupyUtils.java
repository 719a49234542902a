package com.sword.taskmanager.memory;

import com.lorririx.clean.feedback.SystemInfo;

/**
 * Stand-in for the task manager module's memory figures, in kB (read from the phone's
 * /proc/meminfo through the app's SystemInfo), and the share in use.
 */
public final class MemoryOccupyUtils {

    public static long getTotalMemory() {
        return SystemInfo.getTotalMemory();
    }

    public static long getAvailableMemory() {
        return SystemInfo.getFreeMemory();
    }

    /** The used share, 0 to 1; 0 when the total is unknown. */
    public static float getOccupyRate(long available, long total) {
        return total <= 0 ? 0f : (total - available) / (float) total;
    }
}
