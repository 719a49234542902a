package com.common.io.file;

import java.io.File;
import java.util.List;

/**
 * File sizes and listings for the cleaners.
 */
public final class FileUtils {

    private static final int MAX_DEPTH = 8;

    /** Adds the files under path (or path itself when it is a file) to paths. */
    public static void collectFiles(String path, List<String> paths, int depth) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
            return;
        }
        if (depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            collectFiles(child.getAbsolutePath(), paths, depth + 1);
        }
    }

    /** The bytes of a file, or of everything under a folder. */
    public static long getSize(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child.getAbsolutePath());
        }
        return size;
    }
}
