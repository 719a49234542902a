package com.thermal.cpu.core;

import android.content.Context;

/**
 * How hot the CPU is: 0 no valid reading, 1 hot (over 50 °C), 2 warm (40 to 50 °C), 4 normal.
 */
public final class TempLevelCalculator {

    public static int getLevel(Context context, float celsius) {
        if (celsius <= 0) {
            return 0;
        }
        if (celsius > 50) {
            return 1;
        }
        if (celsius >= 40) {
            return 2;
        }
        return 4;
    }
}
