/*
 * Runs a junk scan in up to four threads. Each is a ScanThread whose run calls scan and then
 * threadDone, and every path found, finished result type and scan end goes out to a copy of the
 * listener list. A result type is either replayed from the kept result given to the thread, or
 * searched by find on every storage volume. A searched result is stored with its time through
 * ResultCallback.onResult and then dispatched with its total and selected sizes. threadDone
 * matches the finished thread against the four thread fields, clears that flag, and calls
 * onFinished once all four flags are false.
 */
package com.selritec.cache.scanner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;

import com.cleaner.junk.model.JunkGroup;
import com.common.io.file.FileUtils;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.storage.volume.StorageVolumes;
import com.selritec.util.app.AppInfoHelper;
import com.selritec.util.app.PackageLister;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The junk scan: threads look through storage and running apps and hand each kind of junk (a
 * result type) to the registered listeners. Results are kept for a few minutes, so a scan soon
 * after another replays them, until a clean marks them gone.
 * <p>
 * Types: 109 app caches, 102 temporary files (cache thread); 103 installer files, 101 leftovers of
 * removed apps, 110 empty folders, 105 gallery thumbnails (storage thread); 107 running apps, 104
 * recycle bins (memory thread).
 */
public final class RubbishScanManager {

    /**
     * 300,000 ms of elapsedRealtime, which keeps counting in deep sleep and is not moved by
     * changes to the wall clock.
     */
    private static final long CACHE_MILLIS = 5 * 60 * 1000L;
    /**
     * The deepest level walk still lists.
     */
    private static final int MAX_DEPTH = 4;

    private static RubbishScanManager instance;
    /**
     * Shared by every instance and thread; each access to the map locks on the map itself.
     */
    private static final HashMap<Integer, CachedResult> cachedResults = new HashMap<Integer, CachedResult>();
    /**
     * Read and written only through the three static synchronized methods below, so they share the
     * class lock.
     */
    private static List<JunkGroup> uncleanedGroups;

    public final Context context;
    /**
     * Read only through copyListeners, under the list's own lock. Each callback loop goes over
     * that copy, so a listener removed during a callback is still told this one time.
     */
    public final List<ScanListener> listeners = new ArrayList<ScanListener>();
    public boolean uncleanedScanning;
    public boolean cacheScanning;
    public boolean sdScanning;
    public boolean memoryScanning;
    public Thread uncleanedThread;
    public Thread cacheThread;
    public Thread sdThread;
    public Thread memoryThread;

    /** Told of every path looked at, of each result type when it is done, and of the end. */
    public abstract static class ScanListener {
        public final Context context;

        public ScanListener(Context context) {
            this.context = context;
        }

        public abstract void onPathScanned(String path, long size);

        public abstract void onStart();

        public abstract void onGroupScanned(ScanResult result);

        public abstract void onFinished();
    }

    /** The junk of one result type. */
    public static final class ScanResult {
        public int type;
        public long totalSize;
        public long selectedSize;
        public List<JunkItem> items;
    }

    /** A result kept from an earlier scan. */
    public static final class CachedResult {
        public final List<JunkItem> items;
        final long time;

        /**
         * The list is kept by reference, so items that refresh removes are also gone from the next
         * replay.
         */
        CachedResult(List<JunkItem> items) {
            this.items = items;
            this.time = SystemClock.elapsedRealtime();
        }
    }

    /** Where the threads hand their results and paths. */
    public static final class ResultCallback {
        final RubbishScanManager manager;

        public ResultCallback(RubbishScanManager manager) {
            this.manager = manager;
        }

        void onPath(String path, long size) {
            for (ScanListener listener : manager.copyListeners()) {
                listener.onPathScanned(path, size);
            }
        }

        void onResult(int type, List<JunkItem> items) {
            // Stored before dispatch with a new time. A later result of the same type replaces the
            // earlier one.
            synchronized (cachedResults) {
                cachedResults.put(type, new CachedResult(items));
            }
            manager.dispatch(type, items);
        }
    }

    private RubbishScanManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RubbishScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new RubbishScanManager(context);
        }
        return instance;
    }

    /** The kept result of a type, or null when there is none or it is too old. */
    public static CachedResult getCachedResult(int type) {
        synchronized (cachedResults) {
            CachedResult result = cachedResults.get(type);
            // For example, a result stored at 1,000,000 ms is returned when asked at 1,250,000 ms
            // (250,000 < 300,000). At 1,300,000 ms the gap equals the limit, so the call gives
            // null. The old entry stays in the map.
            return result != null && SystemClock.elapsedRealtime() - result.time < CACHE_MILLIS ? result : null;
        }
    }

    public void dispatchCachedResult(int type, CachedResult result) {
        // Replays the same list object. Its totals are summed again from whatever items it still
        // holds.
        dispatch(type, result.items);
    }

    /** Drops the kept items whose files are gone since. */
    public void refresh() {
        synchronized (cachedResults) {
            for (CachedResult result : cachedResults.values()) {
                // Walks backwards so removing by index does not skip the item after it. Only the
                // first path is checked, and items with no paths are kept.
                for (int i = result.items.size() - 1; i >= 0; i--) {
                    List<String> paths = result.items.get(i).paths;
                    if (paths != null && !paths.isEmpty() && !new File(paths.get(0)).exists()) {
                        result.items.remove(i);
                    }
                }
            }
        }
    }

    public static synchronized List<JunkGroup> getUncleanedGroups() {
        return uncleanedGroups;
    }

    public static synchronized void clearUncleanedGroups() {
        uncleanedGroups = null;
    }

    public static synchronized void saveUncleanedGroups(List<JunkGroup> groups) {
        uncleanedGroups = groups;
    }

    /** A clean ran over everything: nothing kept is still there. */
    public static void markAllCleaned(Context context) {
        clearUncleanedGroups();
        synchronized (cachedResults) {
            // The next scan finds no kept result and searches every type again.
            cachedResults.clear();
        }
    }

    List<ScanListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<ScanListener>(listeners);
        }
    }

    void dispatch(int type, List<JunkItem> items) {
        ScanResult result = new ScanResult();
        result.type = type;
        result.items = items;
        for (JunkItem item : items) {
            // For example, a selected item of 300 and an unselected one of 200 give a totalSize of
            // 500 and a selectedSize of 300. An empty list gives 0 for both.
            result.totalSize += item.size;
            if (item.selected) {
                result.selectedSize += item.size;
            }
        }
        // Listeners are called on the thread that calls dispatch; for scan results that is the
        // scan thread itself.
        for (ScanListener listener : copyListeners()) {
            listener.onGroupScanned(result);
        }
    }

    /** A thread is done; the scan ends when none runs. */
    synchronized void threadDone(Thread thread) {
        if (thread == uncleanedThread) uncleanedScanning = false;
        if (thread == cacheThread) cacheScanning = false;
        if (thread == sdThread) sdScanning = false;
        if (thread == memoryThread) memoryScanning = false;
        // The flag change and this check happen under the instance lock, so when two threads end
        // together only the second sees all four flags cleared. A thread that is none of the four
        // fields clears nothing, but still fires onFinished if all flags are already false.
        if (!uncleanedScanning && !cacheScanning && !sdScanning && !memoryScanning) {
            for (ScanListener listener : copyListeners()) {
                listener.onFinished();
            }
        }
    }

    /** A scan thread: its results are handed on as each type is done. */
    abstract static class ScanThread extends Thread {
        final RubbishScanManager manager;
        final ResultCallback callback;

        ScanThread(RubbishScanManager manager, String name, ResultCallback callback) {
            super(name);
            this.manager = manager;
            // A thread built with a null callback gets its own, which stores and dispatches the
            // same way.
            this.callback = callback == null ? new ResultCallback(manager) : callback;
        }

        @Override
        public final void run() {
            try {
                scan();
            } finally {
                manager.threadDone(this);
            }
        }

        abstract void scan();

        /** Hands on a kept result, or scans the type when there is none. */
        final void deliver(int type, CachedResult cached, List<StorageVolumes.VolumeInfo> volumes) {
            // A kept result is dispatched without being stored again. Its time stays that of the
            // scan that made it, so it expires five minutes after that scan.
            if (cached != null) {
                manager.dispatchCachedResult(type, cached);
                return;
            }
            List<JunkItem> items = new ArrayList<JunkItem>();
            // Every volume is searched into the same list, so one result holds the items of all
            // volumes.
            for (StorageVolumes.VolumeInfo volume : volumes) {
                find(type, new File(volume.path), volume, items);
            }
            callback.onResult(type, items);
        }

        /**
         * Finds nothing unless a subclass overrides it.
         */
        void find(int type, File root, StorageVolumes.VolumeInfo volume, List<JunkItem> items) {
        }

        /**
         * Each item reports its path to the listeners as it is made, so onPathScanned follows the
         * search step by step. Every item starts selected.
         */
        final JunkItem item(String title, File file, long size, int type, StorageVolumes.VolumeInfo volume) {
            JunkItem item = new JunkItem();
            item.title = title;
            item.type = type;
            item.paths = new ArrayList<String>();
            item.paths.add(file.getAbsolutePath());
            item.filePath = file.getAbsolutePath();
            item.size = size;
            item.selected = true;
            item.sourceInfo = volume;
            item.lastModified = file.lastModified();
            callback.onPath(file.getAbsolutePath(), size);
            return item;
        }

        /** Files (or, with folders set, empty folders) under dir that end in one of the endings. */
        final void walk(File dir, int depth, String[] endings, boolean folders, int type,
                        StorageVolumes.VolumeInfo volume, List<JunkItem> items) {
            File[] children = dir.listFiles();
            // The root's children are at depth 0, so depth 4 is the last level still listed. For
            // example, root/a/b/c/d/x.tmp is found by walk(d, 4), but root/a/b/c/d/e/x.tmp would
            // need walk(e, 5), which returns at once.
            if (children == null || depth > MAX_DEPTH) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    // Only an Android folder directly under the walk's start is skipped; deeper
                    // folders with that name are searched.
                    if (depth == 0 && child.getName().equals("Android")) {
                        continue;
                    }
                    // A folder that can't be read gives null here and is passed to walk, where a
                    // null listFiles also stops.
                    String[] inside = child.list();
                    // In folder mode an empty folder becomes a size-0 item and is not entered. A
                    // non-empty folder is searched deeper, so a folder that holds only empty
                    // folders is not itself reported.
                    if (folders && inside != null && inside.length == 0) {
                        items.add(item(child.getName(), child, 0, type, volume));
                    } else {
                        walk(child, depth + 1, endings, folders, type, volume, items);
                    }
                } else if (!folders && endsWith(child.getName(), endings)) {
                    items.add(item(child.getName(), child, child.length(), type, volume));
                }
            }
        }
    }

    static boolean endsWith(String name, String[] endings) {
        // Only the name is lower-cased, so an ending with capitals, such as ".TMP", would never
        // match. An empty ending matches every name.
        String lower = name.toLowerCase(Locale.US);
        for (String ending : endings) {
            if (lower.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    static long sizeOf(File file) {
        return FileUtils.getSize(file.getPath());
    }

    static String label(Context context, String packageName) {
        String label = AppInfoHelper.getAppLabel(context, packageName);
        // Falls back to the package name when no label is found.
        return label == null ? packageName : label;
    }

    /** Scans again what an unfinished clean left, one group at a time. */
    public static final class UncleanedScanThread extends ScanThread {
        private final List<JunkGroup> groups;

        public UncleanedScanThread(RubbishScanManager manager, String name, List<JunkGroup> groups) {
            super(manager, name, null);
            this.groups = groups;
        }

        @Override
        void scan() {
            // Each group is handed on as its own result type, so two groups of the same type
            // replace each other's kept result.
            for (JunkGroup group : groups) {
                List<JunkItem> left = new ArrayList<JunkItem>();
                if (group.items != null) {
                    for (JunkItem item : group.items) {
                        // An item with no path can't be checked and is kept as it is. One whose
                        // first path still exists gets its size measured again; any other is
                        // dropped.
                        if (item.paths == null || item.paths.isEmpty()) {
                            left.add(item);
                        } else if (new File(item.paths.get(0)).exists()) {
                            item.size = sizeOf(new File(item.paths.get(0)));
                            left.add(item);
                        }
                    }
                }
                callback.onResult(group.type, left);
            }
            // The saved groups are cleared only after all of them are handed on, including groups
            // found empty.
            clearUncleanedGroups();
        }
    }

    /** App caches (109) and temporary files (102). */
    public static final class CacheScanThread extends ScanThread {
        private final Context context;
        private final List<String> packages;
        private final CachedResult appCaches;
        private final CachedResult tempFiles;
        private final List<StorageVolumes.VolumeInfo> volumes;

        public CacheScanThread(RubbishScanManager manager, String name, Context context, List<String> packages,
                               CachedResult appCaches, ResultCallback callback, CachedResult tempFiles,
                               List<StorageVolumes.VolumeInfo> volumes) {
            super(manager, name, callback);
            this.context = context;
            this.packages = packages;
            this.appCaches = appCaches;
            this.tempFiles = tempFiles;
            this.volumes = volumes;
        }

        @Override
        void scan() {
            // App caches are dispatched before temporary files are searched, so listeners see type
            // 109 first.
            deliver(109, appCaches, volumes);
            deliver(102, tempFiles, volumes);
        }

        @Override
        void find(int type, File root, StorageVolumes.VolumeInfo volume, List<JunkItem> items) {
            if (type == 102) {
                walk(root, 0, new String[]{".tmp", ".temp", ".log"}, false, type, volume, items);
                return;
            }
            // Each listed package is looked for on each volume. Only a directory whose size is
            // above 0 becomes an item, labelled with the app's name.
            for (String pkg : packages) {
                File cache = new File(root, "Android/data/" + pkg + "/cache");
                long size = sizeOf(cache);
                if (cache.isDirectory() && size > 0) {
                    JunkItem item = item(label(context, pkg), cache, size, type, volume);
                    item.packageName = pkg;
                    items.add(item);
                }
            }
        }
    }

    /** Installer files (103), leftovers of removed apps (101), empty folders (110), thumbnails (105). */
    public static final class SdScanThread extends ScanThread {
        private final CachedResult apks;
        private final CachedResult leftovers;
        private final CachedResult emptyFolders;
        private final CachedResult thumbnails;
        private final Context context;
        private final List<StorageVolumes.VolumeInfo> volumes;

        public SdScanThread(RubbishScanManager manager, String name, CachedResult apks, CachedResult leftovers,
                            CachedResult emptyFolders, CachedResult thumbnails, Context context,
                            List<StorageVolumes.VolumeInfo> volumes, ResultCallback callback) {
            super(manager, name, callback);
            this.apks = apks;
            this.leftovers = leftovers;
            this.emptyFolders = emptyFolders;
            this.thumbnails = thumbnails;
            this.context = context;
            this.volumes = volumes;
        }

        @Override
        void scan() {
            // Types are dispatched in this order, each as soon as it is done.
            deliver(103, apks, volumes);
            deliver(101, leftovers, volumes);
            deliver(110, emptyFolders, volumes);
            deliver(105, thumbnails, volumes);
        }

        @Override
        void find(int type, File root, StorageVolumes.VolumeInfo volume, List<JunkItem> items) {
            if (type == 103) {
                walk(root, 0, new String[]{".apk"}, false, type, volume, items);
            } else if (type == 110) {
                walk(root, 0, null, true, type, volume, items);
            } else if (type == 105) {
                // The empty ending makes every file under the thumbnails folder count, whatever
                // its name.
                walk(new File(root, "DCIM/.thumbnails"), 0, new String[]{""}, false, type, volume, items);
            } else {
                // The installed list is read again for each volume. A folder under Android/data
                // whose name is not in it counts as a leftover, with its whole size.
                List<String> installed = PackageLister.listPackages(context);
                File[] dirs = new File(root, "Android/data").listFiles();
                if (dirs != null) {
                    for (File dir : dirs) {
                        if (dir.isDirectory() && !installed.contains(dir.getName())) {
                            items.add(item(dir.getName(), dir, sizeOf(dir), type, volume));
                        }
                    }
                }
            }
        }
    }

    /** Running apps that can be stopped (107) and recycle bins (104). */
    public static final class MemoryScanThread extends ScanThread {
        private final CachedResult runningApps;
        private final Context context;
        private final List<StorageVolumes.VolumeInfo> volumes;
        private final CachedResult recycleBins;

        public MemoryScanThread(RubbishScanManager manager, String name, CachedResult runningApps, Context context,
                                List<StorageVolumes.VolumeInfo> volumes, ResultCallback callback,
                                CachedResult recycleBins) {
            super(manager, name, callback);
            this.runningApps = runningApps;
            this.context = context;
            this.volumes = volumes;
            this.recycleBins = recycleBins;
        }

        @Override
        void scan() {
            // Running apps do not depend on volumes, so they bypass deliver and are looked up once
            // rather than per volume.
            if (runningApps != null) {
                manager.dispatchCachedResult(107, runningApps);
            } else {
                callback.onResult(107, runningApps());
            }
            deliver(104, recycleBins, volumes);
        }

        private List<JunkItem> runningApps() {
            List<JunkItem> items = new ArrayList<JunkItem>();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return items;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Processes with no package, or whose first package is this app, are left out.
                // Only the first package of a process is reported.
                if (process.pkgList == null || process.pkgList.length == 0
                        || process.pkgList[0].equals(context.getPackageName())) {
                    continue;
                }
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                JunkItem item = new JunkItem();
                item.packageName = process.pkgList[0];
                item.title = label(context, item.packageName);
                item.type = 107;
                // getTotalPss is in kilobytes, so 2,048 becomes 2,097,152 bytes; no memory info
                // gives 0.
                item.size = memory == null || memory.length == 0 ? 0 : memory[0].getTotalPss() * 1024L;
                item.selected = true;
                // Reports the package name through onPathScanned, as the file types report their
                // paths.
                callback.onPath(item.packageName, item.size);
                items.add(item);
            }
            return items;
        }

        @Override
        void find(int type, File root, StorageVolumes.VolumeInfo volume, List<JunkItem> items) {
            // Bins are looked for only directly under each volume's root. One that is not a
            // directory, or whose size is 0, is skipped.
            for (String name : new String[]{".Trash", ".recycle", ".RecycleBin"}) {
                File bin = new File(root, name);
                long size = sizeOf(bin);
                if (bin.isDirectory() && size > 0) {
                    items.add(item(name, bin, size, type, volume));
                }
            }
        }
    }
}
