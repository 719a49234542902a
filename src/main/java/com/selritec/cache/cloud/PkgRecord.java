package com.selritec.cache.cloud;

import java.util.Map;

/**
 * One cleaning rule as the rule server sends it: the package's id, the path (folder names joined
 * by '+', a file pattern after "//"), its type, how and when to clean, the category, and its title
 * per language.
 */
public final class PkgRecord {
    public String pkgId;
    public long pathId;
    public String path;
    public int pathType;
    public int cleanType;
    public int cleanLevel;
    public int cleanPro;
    public int cleanAdv;
    public Map<String, String> extras;
}
