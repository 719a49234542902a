package com.selritec.cache.pkg;

import java.util.Locale;

/**
 * Folder names as the cleaning rules write them: in lower case, so "WhatsApp Images" on the phone
 * matches "whatsapp images" in a rule.
 */
public final class PkgAbbrev {

    public static String fromDirName(String dirName) {
        return dirName == null ? null : dirName.toLowerCase(Locale.US);
    }
}
