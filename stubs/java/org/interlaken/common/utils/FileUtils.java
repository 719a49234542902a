package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's utility library: file helpers.
 */
public final class FileUtils {

    /**
     * Opens a named data file: the copy in the app's files folder (an updated one) if there is
     * one, else the copy shipped in the assets.
     */
    public static InputStream openInputStream(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(name);
    }
}
