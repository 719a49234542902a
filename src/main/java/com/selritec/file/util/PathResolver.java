package com.selritec.file.util;

import java.io.File;

/**
 * Storage paths as the scanners join them: links resolved, and a folder path ending in "/".
 */
public final class PathResolver {

    /** The canonical path, or null when it can't be resolved. */
    public static String resolve(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String normalize(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    public static String ensureTrailingSeparator(String path) {
        return normalize(path);
    }
}
