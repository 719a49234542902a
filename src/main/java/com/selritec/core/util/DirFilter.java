package com.selritec.core.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the folders of a folder.
 */
public final class DirFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
    }
}
