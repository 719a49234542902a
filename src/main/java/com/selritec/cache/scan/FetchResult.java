package com.selritec.cache.scan;

import com.selritec.cache.media.MediaRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One set of cleaning rules as fetched: its state, the package ids it covers, its rules (also by
 * package), and the rule titles they bring (one per language), kept once each.
 */
public final class FetchResult {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADED = 1;

    public int state = STATE_NONE;
    /** Written to the local copy already. */
    public boolean saved;
    public Set<Long> pkgIds = new HashSet<Long>();
    public List<MediaRule> items = new ArrayList<MediaRule>();
    public Set<String> abbrevs = new HashSet<String>();
    public HashMap<String, List<MediaRule>> itemsByKey = new HashMap<String, List<MediaRule>>();
}
