package com.selritec.cache.pkg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Folder names as the cleaning rules write them: the fetched abbreviation of a name, else the name
 * itself in lower case.
 */
public final class PkgAbbrev {

    private static final HashMap<String, String> abbrevs = new HashMap<String, String>();

    public static synchronized void putAll(Map<String, String> names) {
        abbrevs.putAll(names);
    }

    public static synchronized String fromDirName(String dirName) {
        if (dirName == null) {
            return null;
        }
        String name = dirName.toLowerCase(Locale.US);
        String abbrev = abbrevs.get(name);
        return abbrev == null ? name : abbrev;
    }
}
