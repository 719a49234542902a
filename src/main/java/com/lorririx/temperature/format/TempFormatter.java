package com.lorririx.temperature.format;

import android.content.Context;

import com.lorririx.global.utils.SharePrefUtils;

import java.util.Locale;

/**
 * Shows CPU temperatures (kept in Celsius) in the unit the user chose: 1 is Celsius (the
 * default), 2 Fahrenheit.
 */
public final class TempFormatter {

    public static int getTempUnit(Context context) {
        return SharePrefUtils.getInt(context, "sp_key_cpu_temp_unit", 1);
    }

    public static void setTempUnit(Context context, int unit) {
        SharePrefUtils.putInt(context, "sp_key_cpu_temp_unit", unit);
    }

    /** E.g. 45 °C gives {"45", "°C"}, or {"113", "°F"}. */
    public static String[] formatTemperatureParts(Context context, float celsius) {
        if (getTempUnit(context) == 2) {
            return new String[]{String.format(Locale.US, "%.0f", celsius * 9 / 5 + 32), "°F"};
        }
        return new String[]{String.format(Locale.US, "%.0f", celsius), "°C"};
    }

    public static String formatTemperature(Context context, float celsius) {
        String[] parts = formatTemperatureParts(context, celsius);
        return parts[0] + parts[1];
    }
}
