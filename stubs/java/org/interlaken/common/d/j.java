package org.interlaken.common.d;

import android.content.Context;

import org.interlaken.common.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The maker's utility library's config-file reader (obfuscated name kept as called): a named data
 * file, the updated copy first, else the shipped one.
 */
public final class j {

    public static InputStream a(Context context, String name) throws IOException {
        return FileUtils.openInputStream(context, name);
    }
}
