package com.selritec.cache.scan;

import com.selritec.cache.media.MediaRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One set of cleaning rules as fetched: its state, the package ids it covers, its rules (also by
 * package), and the abbreviations of folder names that the rules' paths use.
 */
public final class FetchResult {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADED = 1;

    public int state = STATE_NONE;
    public List<Long> pkgIds = new ArrayList<Long>();
    public List<MediaRule> items = new ArrayList<MediaRule>();
    public HashMap<String, String> abbrevs = new HashMap<String, String>();
    public HashMap<String, List<MediaRule>> itemsByKey = new HashMap<String, List<MediaRule>>();
}
