package org.interlaken.common.utils;

import java.io.Closeable;

/**
 * Stand-in for the maker's utility library: stream helpers.
 */
public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
