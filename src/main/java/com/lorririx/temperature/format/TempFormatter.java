package com.lorririx.temperature.format;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The unit that CPU temperatures are shown in: 1 is Celsius (the default), 2 Fahrenheit.
 */
public final class TempFormatter {

    public static int getTempUnit(Context context) {
        return SharePrefUtils.getInt(context, "sp_key_cpu_temp_unit", 1);
    }
}
