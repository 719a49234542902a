/*
 * Scans each storage volume for junk described by MediaRule records. For each volume it matches
 * top-level directory names, and per group second-level names, against the package groups of a
 * ScanSession. It writes the real names into the matching rules' path specs and enables them, then
 * builds one sized JunkItem per package key. Unless force is set, rules with nonzero priority of
 * keys registered through registerState are instead collected into the static ScanState, whose
 * finish runs after each volume. scanState is static, so every scan in the process shares it.
 */
package com.selritec.cache.scan;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selritec.cache.pkg.PkgAbbrev;
import com.selritec.cache.media.MediaRule;
import com.selritec.cache.scan.session.ScanSession;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanCallback;
import com.selritec.core.util.DirFilter;
import com.selritec.storage.volume.StorageVolumes.VolumeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class DirScanner {

    static int scanCount = 0;

    /**
     * Holder supplied by the host for results shared across volumes; resultsByKey maps a group key
     * to the JunkItem that collects its children.
     */
    public static abstract class ScanState {
        HashMap<String, JunkItem> resultsByKey = null;
        public List<JunkItem> results;

        public abstract void finish();
    }

    /**
     * Holds only the most recently registered host; registering another host replaces it.
     */
    private static ScanState scanState;

    /**
     * Adds key with a null value so it appears in the registered set that scanPath checks; a null
     * host is ignored. The null placeholder is replaced by a collecting JunkItem when the first
     * child with that key arrives.
     */
    public static void registerState(String key,  ScanState scanStateHost) {
        if (scanStateHost != null) {
            scanState = scanStateHost;

            if (scanState.resultsByKey == null) {
                scanState.resultsByKey = new HashMap<String, JunkItem>();
            }
            scanState.resultsByKey.put(key, null);
        }
    }


    /**
     * Returns null only when path is null; otherwise a list, empty when no volume yields results.
     * Volumes are scanned in list order and their results are concatenated; a volume that is
     * missing or cannot be listed contributes nothing.
     */
    public static List<JunkItem> scanAll(Context context,
                                         ScanSession session,
                                         List<String> packageName,
                                         List<VolumeInfo> path,
                                         boolean force,
                                         ScanCallback callback) {
        if (path == null) {
            return null;
        }


        List<JunkItem> list = new ArrayList<>();

        for (VolumeInfo volumePath : path) {
            List<JunkItem> result = scanPath(volumePath, context, session,packageName, force, callback);
            if (null != result) {
                list.addAll(result);
            }
        }
        return list;
    }

    public static List<JunkItem> scan(Context context, List<VolumeInfo> path,
                                      ScanCallback callback) {
        // Passes a session built from the context, a null package list and force false, so
        // registered keys and the isDue check both apply.
        return scanAll(context, ScanSession.from(context),
                null, path,
                false,
                callback);
    }

    private static List<JunkItem> scanPath(VolumeInfo volume,
                                           Context context,
                                           ScanSession session,
                                           List<String> pkgList,
                                           boolean force,
                                           ScanCallback callback) {

        FetchResult cloudObj = session.resultFor(2);
        FetchResult serviceObj = session.resultFor(1);
        FetchResult releaseObj = session.resultFor(3);

        // All three session results must be loaded before a pause is considered.
        boolean remoteDataOk = ScanSession.isLoaded(cloudObj)
                && ScanSession.isLoaded(serviceObj)
                && ScanSession.isLoaded(releaseObj);

        if (remoteDataOk && (session.pauseOnLoad || session.pauseOnRetry)) {
            // Holding the throttle's monitor during the pause makes other threads that lock the
            // same throttle wait until it returns.
            synchronized (session.throttle) {
                session.throttle.pause(6000);
            }
        }

        ScanSession.Lookup lookup = session.buildLookup(pkgList);
        HashMap<String, List<MediaRule>> itemMap = lookup.byKey;
        HashMap<String, ScanSession.CategoryGroup> byType = lookup.groups;

        File rootFile = new File(volume.path);
        // A missing volume root returns null before the callback hears about the volume.
        if (!rootFile.exists()) {
            return null;
        }

        DirFilter dirFilter = new DirFilter();

        String[] groupNames = rootFile.list(dirFilter);

        // The callback is told about the volume with zero counts before the listing is checked, so
        // it fires even if the listing fails.
        if (callback != null) {
            callback.onItemFound(volume.path, 0, 0);
        }

        if (groupNames == null) {
            return null;
        }

        List<JunkItem> result = new ArrayList<>();


        // Bind the directory names found on disk to the known package paths.
        for (int i = 0; i < groupNames.length; i++) {
            // Directory names become package names through PkgAbbrev; names that convert to empty,
            // or to a package with no group, are skipped.
            String pkgName = PkgAbbrev.fromDirName(groupNames[i]);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }

            ScanSession.CategoryGroup grp = byType.get(pkgName);

            if ( grp == null){
                continue;
            }


            // The on-disk name becomes the root of every rule in the group, so those rules are
            // enabled whether or not a matching subfolder exists.
            grp.dirName = groupNames[i];

            for (MediaRule item : grp.items) {
                item.pathSpec.root = groupNames[i];
                item.pathSpec.enabled = true;
            }

            // Groups without rules indexed by name need no second-level listing.
            if (grp.itemsByName.isEmpty()) {
                continue;
            }

            File subDir = new File(rootFile, groupNames[i]);
            if (!subDir.exists()) {
                continue;
            }

            String[] subFiles = subDir.list(dirFilter);
            if (subFiles == null) {
                continue;
            }

            // Subfolder names are converted the same way; each matching rule gets the group's
            // directory as root and the subfolder as folder. A rule reached from several
            // subfolders keeps the last one listed.
            for (int j = 0; j < subFiles.length; j++) {
                String gid = PkgAbbrev.fromDirName(subFiles[j]);
                Set<MediaRule> itemSet = grp.itemsByName.get(gid);
                if (itemSet != null) {
                    for (MediaRule item : itemSet) {
                        item.pathSpec.root = grp.dirName;
                        item.pathSpec.folder = subFiles[j];
                        item.pathSpec.enabled = true;
                    }
                }
            }
        }


        // Categories are reloaded for every volume, so the alias lookups below use the current
        // config.
        CategoryCatalog.loadCategories(context);

        // Keys registered through registerState; null when no host or map is registered.
        Set<String> set = scanState != null && scanState.resultsByKey != null ? scanState.resultsByKey.keySet() : null;

        List<MediaRule> tmpItems;

        Set<String> nameKeySet = itemMap.keySet();
        for (String key : nameKeySet) {
            SystemClock.elapsedRealtime();

            // One candidate result per package key, of type 4, carrying the category advice as
            // alias, or null when there is none.
            JunkItem col = new JunkItem();

            col.alias = CategoryCatalog.getAdvice(key);
            col.type = 4;
            col.key = key;

            tmpItems = itemMap.get(key);

            if (tmpItems == null || tmpItems.isEmpty()) {
                continue;
            }

            for (MediaRule item : tmpItems) {
                // Unless forced, items of registered keys with nonzero priority go into the shared
                // scanState groups, not this volume's result. Only kind 1 items also go into
                // col. The continue skips the isDue check for them.
                if (!force && set != null && set.contains(key) && item.priority != 0) {

                    if (scanState != null) {
                        if (item.kind == 1) {
                            addChildResult(context, volume, col, item, callback);
                        }

                        // Unlike addChildResult, this child is kept even when its size is zero,
                        // and it gets no parent link.
                        JunkItem child = MediaRule.buildItem(context, item, volume, callback);
                        if (child != null) {
                            child.type = 2;
                            child.flags = (item.priority);
                            child.groupName = (item.getTitle(context));

                            ScanState okStateHost = scanState;

                            synchronized (child) {
                                if (child != null && child.key != null) {
                                    String grpKey = child.key;
                                    // Children are grouped by child.key: the first child for a key
                                    // creates the group JunkItem with a fresh list, and later ones
                                    // append to it.
                                    JunkItem groupRes = okStateHost.resultsByKey.get(grpKey);
                                    if (groupRes == null) {
                                        JunkItem junkItem = new JunkItem();
                                        junkItem.key = grpKey;
                                        junkItem.children = new ArrayList<>();
                                        okStateHost.resultsByKey.put(grpKey, junkItem);

                                        if (junkItem.children != null) {
                                            junkItem.children.clear();
                                        }

                                        junkItem.children.add(child);
                                    } else {
                                        groupRes.children.add(child);
                                    }
                                }
                            }
                        }
                    }
                    continue;
                }

                // Rules that were not routed to the shared state are added only when
                // ScanSession.isDue accepts them.
                if (ScanSession.isDue(item, force)) {
                    addChildResult(context, volume, col, item, callback);
                }
            }

            SystemClock.elapsedRealtime();
            // Keys whose attached children total zero size produce no entry.
            if (col.size > 0) {
                result.add(col);
            }
        }


        // finish runs once for each volume that got past the listing checks, not once per scanAll
        // call.
        if (scanState != null) {
            scanState.finish();
        }


        return result;
    }

    /**
     * Sets parent.groupName to the rule's title even when no child is attached. Only a child of
     * positive size is attached, and its size is added to parent.size. For example, children of
     * 100 and 50 give a parent size of 150, while a zero-size child is dropped.
     */
    private static void addChildResult(Context ctx, VolumeInfo volume, JunkItem parent, MediaRule mItem, ScanCallback callback) {

        parent.groupName = (mItem.getTitle(ctx));
        JunkItem child = MediaRule.buildItem(ctx, mItem, volume, callback);
        if (child != null && child.size > 0) {
            if (parent.children == null) {
                parent.children = new ArrayList<>();
            }

            child.type = 2;
            child.flags = (mItem.priority);
            parent.children.add(child);

            parent.size += child.size;
            child.groupName = (mItem.getTitle(ctx));
            child.parent = parent;
        }
    }
}
