package org.lormetor.notify.clean.utils;

/** Sizes for the clean's result text. */
public final class DpUtils {

    /** KB as MB with one decimal, e.g. 153600 gives 150.0. */
    public static float formatSize(long kb) {
        return Math.round(kb * 10F / 1024F) / 10F;
    }
}
