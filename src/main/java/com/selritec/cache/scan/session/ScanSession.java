/*
 * Holds one process-wide session: the fetched rule sets in slots 1 to 3, and the packages of the
 * next scan. prepare records the packages and has PkgCacheManager fetch and save their rules. It
 * then reads the cloud set into slot 2 from the provider by CRC-32 package id, filling in each
 * rule's titles from the abbrevid view. buildLookup groups every rule in a loaded slot for the
 * wanted packages, by package name and by lower-cased top folder and subfolder. Most instance
 * methods lock on the session, so prepare, release and buildLookup never interleave.
 */
package com.selritec.cache.scan.session;

import android.content.Context;
import android.database.Cursor;

import com.selritec.cache.media.LocaleEntry;
import com.selritec.cache.media.MediaRule;
import com.selritec.cache.pkg.PkgIds;
import com.selritec.cache.provider.PkgCacheProvider;
import com.selritec.cache.scan.PkgCacheManager;
import com.selritec.storage.volume.IdListBuilder;
import com.selritec.cache.pkg.PkgAbbrev;
import com.selritec.cache.scan.FetchResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cleaning rules that a per-app scan works from: the fetched sets (1 service, 2 cloud, 3
 * release) and lookups of their rules by package and by folder. Before a scan the rules of its
 * packages are fetched where the local copy is stale (PkgCacheManager) and the cloud set is loaded
 * from the local copy.
 */
public final class ScanSession {

    private static ScanSession instance;

    /** Holds the scan back for a while when the rules just arrived. */
    public static final class Throttle {
        public void pause(long millis) {
            try {
                // Blocks the calling thread. An interrupt ends the wait early and is set on the
                // thread again, so code further up can still see it.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The rules under one top folder, and by subfolder. */
    public static final class CategoryGroup {
        public String dirName;
        public List<MediaRule> items = new java.util.ArrayList<MediaRule>();
        /**
         * Keys are subfolder names lower-cased by PkgAbbrev.
         */
        public HashMap<String, Set<MediaRule>> itemsByName = new HashMap<String, Set<MediaRule>>();
    }

    /** The rules of the packages asked for: by package, and by top folder. */
    public static final class Lookup {
        public HashMap<String, List<MediaRule>> byKey = new HashMap<String, List<MediaRule>>();
        /**
         * Keys are top-folder names lower-cased by PkgAbbrev.
         */
        public HashMap<String, CategoryGroup> groups = new HashMap<String, CategoryGroup>();
    }

    public boolean pauseOnLoad;
    public boolean pauseOnRetry;
    public final Throttle throttle = new Throttle();

    /**
     * Indexed by set kind. resultFor returns null for slot 0 and for any kind outside 1 to 3.
     */
    private final FetchResult[] results = new FetchResult[4];
    private final Set<String> packages = new HashSet<String>();

    /**
     * Created on first use. The static lock makes two threads asking at once get the same
     * instance.
     */
    public static synchronized ScanSession getInstance() {
        if (instance == null) {
            instance = new ScanSession();
        }
        return instance;
    }

    private Context context;

    public static ScanSession getInstance(Context context) {
        ScanSession session = getInstance();
        if (context != null) {
            // A later call with a context replaces the stored one; a null context leaves it as it
            // is. Until some call gives a context, prepare only records packages.
            session.context = context.getApplicationContext();
        }
        return session;
    }

    public static ScanSession from(Context context) {
        return getInstance(context);
    }

    public static boolean isLoaded(FetchResult result) {
        return result != null && result.state == FetchResult.STATE_LOADED;
    }

    /** A rule is due when forced, never scanned, or last scanned over a day ago. */
    public static boolean isDue(MediaRule rule, boolean force) {
        // For example, lastScan 0 is due. A scan 25 hours ago gives 90,000,000 ms, which is over
        // 86,400,000, so it is due. A scan 23 hours ago is not due unless forced.
        return force || rule.lastScan <= 0 || System.currentTimeMillis() - rule.lastScan > 24 * 3600 * 1000L;
    }

    public synchronized FetchResult resultFor(int kind) {
        return kind > 0 && kind < results.length ? results[kind] : null;
    }

    /** The packages the next scan is for: their rules are fetched where stale and loaded. */
    public synchronized void prepare(List<String> names) {
        packages.clear();
        if (names != null) {
            packages.addAll(names);
        }
        // Without a context, or with no packages, slot 2 keeps the set loaded earlier.
        if (context != null && !packages.isEmpty()) {
            // Runs before load, so the read below works from whatever this fetch saved to the
            // local copy.
            PkgCacheManager.saveCache(context, PkgCacheManager.fetchCacheInfo(context, names, -1L));
            results[2] = load(names);
        }
    }

    /** The rules of the packages from the local copy, with their titles. */
    private FetchResult load(List<String> names) {
        HashMap<Long, String> byId = new HashMap<Long, String>();
        for (String name : names) {
            // cloud rows store only the id, so this map turns each CRC-32 id back into the package
            // name; an empty name maps to id 0.
            byId.put(PkgIds.idOf(name), name);
        }
        HashMap<Long, String> titles = new HashMap<Long, String>();
        Cursor c = context.getContentResolver().query(PkgCacheProvider.uriFor(context, 105), null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Column 0 is _id and column 1 the title, as the abbrevid query projects them.
                titles.put(c.getLong(0), c.getString(1));
            }
            c.close();
        }
        FetchResult result = new FetchResult();
        c = context.getContentResolver().query(PkgCacheProvider.uriFor(context, 100), null,
                "pkgid IN (" + IdListBuilder.toIdList(byId.keySet()) + ")", null, null);
        // With no cursor, the empty result keeps STATE_NONE, so isLoaded treats it as not loaded
        // and buildLookup skips it.
        if (c == null) {
            return result;
        }
        while (c.moveToNext()) {
            MediaRule rule = new MediaRule();
            rule.pkgId = c.getLong(c.getColumnIndex("pkgid"));
            rule.packageName = byId.get(rule.pkgId);
            rule.id = c.getLong(c.getColumnIndex("pathid"));
            rule.tag = c.getString(c.getColumnIndex("path"));
            rule.groupId = c.getInt(c.getColumnIndex("pathtype"));
            rule.kind = c.getInt(c.getColumnIndex("cleantype"));
            rule.level = c.getInt(c.getColumnIndex("cleanlevel"));
            rule.flags = c.getInt(c.getColumnIndex("cleanadv"));
            rule.priority = c.getInt(c.getColumnIndex("cleanpro"));
            rule.sizeConfig = c.getString(c.getColumnIndex("langdesc"));
            rule.parseSizes();
            // After parsing, each entry's value holds a title id from abbrev. It gets the matching
            // text, or null when no row has that id.
            for (LocaleEntry entry : rule.sizeMap.values()) {
                entry.abbrev = titles.get(entry.value);
            }
            rule.pathSpec = MediaRule.PathSpec.parse(rule.tag);
            result.items.add(rule);
            result.pkgIds.add(rule.pkgId);
        }
        c.close();
        // Only a read that went through every row is marked loaded.
        result.state = FetchResult.STATE_LOADED;
        return result;
    }

    public synchronized void close() {
        // Only the package list is cleared; the loaded sets stay until release.
        packages.clear();
    }

    /** Drops the rules held for the scan screens. */
    public synchronized void release() {
        for (int i = 0; i < results.length; i++) {
            // After this, buildLookup returns empty maps until prepare loads slot 2 again.
            results[i] = null;
        }
    }

    public synchronized Lookup buildLookup(List<String> names) {
        Lookup lookup = new Lookup();
        for (FetchResult result : results) {
            if (!isLoaded(result)) {
                continue;
            }
            for (MediaRule rule : result.items) {
                // A null list takes the rules of every package.
                if (names != null && !names.contains(rule.packageName)) {
                    continue;
                }
                // Slots are walked in order, so a package's list holds slot 1's rules before slot
                // 2's and slot 3's.
                List<MediaRule> rules = lookup.byKey.get(rule.packageName);
                if (rules == null) {
                    rules = new java.util.ArrayList<MediaRule>();
                    lookup.byKey.put(rule.packageName, rules);
                }
                rules.add(rule);
                // A rule with no parsed path or no top folder stays in byKey but joins no group.
                if (rule.pathSpec == null || rule.pathSpec.root == null) {
                    continue;
                }
                String top = PkgAbbrev.fromDirName(rule.pathSpec.root);
                CategoryGroup group = lookup.groups.get(top);
                if (group == null) {
                    group = new CategoryGroup();
                    lookup.groups.put(top, group);
                }
                group.items.add(rule);
                // A rule with a top folder but no subfolder is only in group.items.
                if (rule.pathSpec.folder != null) {
                    String sub = PkgAbbrev.fromDirName(rule.pathSpec.folder);
                    Set<MediaRule> byName = group.itemsByName.get(sub);
                    if (byName == null) {
                        byName = new HashSet<MediaRule>();
                        group.itemsByName.put(sub, byName);
                    }
                    byName.add(rule);
                }
            }
        }
        return lookup;
    }
}
