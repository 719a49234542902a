package org.interlaken.common.utils;

import android.content.Context;

/**
 * Stand-in for the maker's utility library: a system service, or null when it can't be had.
 */
public final class ServiceUtils {

    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
