package org.interlaken.common.utils;

/**
 * The maker's utility library (stand-in): the transport key of the feedback protocol. This build
 * holds no key of the maker's, so it is empty.
 */
public final class KeyUtils {

    public static String getKey() {
        return "";
    }
}
