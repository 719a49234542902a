package com.selritec.utils.format;

import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes in bytes as people read them (1024-based: B, KB, MB, GB), and the space of a storage.
 */
public final class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** The size a count goes up to; smaller sizes are shown in its unit. */
    private static long totalSize = 0L;

    /**
     * The total and free bytes of the storage that holds a path.
     */
    public static final class SpaceInfo {
        public long totalBytes;
        public long freeBytes;
    }

    /** E.g. 1536 gives {"1.5", "KB"}. */
    public static String[] formatSizeParts(long bytes) {
        double value = Math.max(0, bytes);
        double scale = Math.max(value, totalSize);
        int unit = 0;
        while (scale >= 1024 && unit < UNITS.length - 1) {
            scale /= 1024;
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : formatNumber((float) value);
        return new String[]{number, UNITS[unit]};
    }

    public static String format(long bytes) {
        String[] parts = formatSizeParts(bytes);
        return parts[0] + " " + parts[1];
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    public static void setTotalSize(long size) {
        totalSize = size;
    }

    public static String formatFileSize(long bytes) {
        return format(bytes);
    }

    /** One decimal, e.g. 2.345 gives "2.3". */
    public static String formatNumber(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Null when the path's storage can't be read.
     */
    public static SpaceInfo getSpaceInfo(String path) {
        try {
            StatFs stat = new StatFs(path);
            SpaceInfo info = new SpaceInfo();
            info.totalBytes = stat.getTotalBytes();
            info.freeBytes = stat.getAvailableBytes();
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
