/*
 * Scans cache files for the registered packages in the background and keeps a summary for each
 * package in a static map that outlives each scan. Callers register package names with listeners,
 * and startScan either replays summaries younger than their maximum age (one hour by default) or
 * starts a single "app-scan" thread that runs DirScanner.scanAll. Results reach a main-looper
 * handler as message 201 (a raw scan batch) or 205 (the cached map). The handler groups items by
 * type, builds and stores summaries and calls each listener once per registered package.
 * removeCleanedItems later subtracts deleted files from the stored totals.
 */
package com.selritec.cache.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.common.thread.looper.MainLooperProvider;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.scan.DirScanner;
import com.selritec.cache.scan.session.ScanSession;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanCallback;
import com.selritec.host.api.Analytics;
import com.selritec.storage.volume.StorageVolumes;
import com.selritec.util.app.PackageLister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CacheScanner extends DirScanner.ScanState {
    private Context context;
    private Thread scanThread;
    /**
     * Set under the instance lock in startScan and cleared by the scan thread when it ends, so at
     * most one scan thread runs at a time.
     */
    private volatile boolean scanning;
    /**
     * Its monitor also guards pendingPackages and each listener's packageNames.
     */
    private final Set<ScanListener> listeners;
    private Handler handler;
    /**
     * Grows through registerPackage; startScan only removes entries whose package is no longer
     * listed.
     */
    private Set<String> pendingPackages;

    /**
     * Forwards each found item to a copy of the listener set, calling it on whatever thread the
     * scanner calls it from.
     */
    final ScanCallback progressCallback;
    private static CacheScanner instance = null;
    /**
     * Keyed by package name and shared by all static accessors; the 201 handler clears it before
     * storing new results.
     */
    private static final HashMap<String, ScanSummary> entries = new HashMap<>();

    public static final class ScanSummary {
        public long totalSize;
        public long cachedSize;
        public long remainingSize;
        public long removedSize;
        public int removedCount;
        long timestamp;
        /**
         * One hour; a summary older than this counts as expired in findCachedSummaries.
         */
        public long maxAgeMillis;
        public SparseArray<CleanItem> resultsByType;

        public ScanSummary() {
            this.totalSize = 0L;
            this.cachedSize = 0L;
            this.remainingSize = 0L;
            this.removedSize = 0L;
            this.removedCount = 0;
            this.timestamp = 0L;
            this.maxAgeMillis = 3600000L;
            this.resultsByType = null;
        }
    }

    /**
     * Holds one group of items with their summed size, type and owning package, and carries scan
     * output between threads and into buildSummary.
     */
    private static final class ScanBatch {
        public List<JunkItem> items;
        public int type;
        public long size;
        public String packageName;
        public long expiryMillis;
        long timestamp;

        ScanBatch(String packageName) {
            this.items = null;
            this.type = 0;
            this.size = 0L;
            this.packageName = null;
            this.expiryMillis = 3600000L;
            this.timestamp = 0L;
            this.packageName = packageName;
        }
    }

    public abstract static class ScanListener {
        public Context context;
        /**
         * Filled by registerPackage; the result callbacks run once for each name in this set.
         */
        Set<String> packageNames;

        public abstract void onProgress(int type, long size);

        public abstract void onResult(ScanSummary summary);

        public abstract void onScanFinished();

        public ScanListener(Context context) {
            this.context = null;
            this.packageNames = new HashSet<>();
            this.context = context;
        }
    }

    /**
     * Merges each batch's items into one CleanItem through CleanItem.merge, sorts its files using
     * the item as comparator, and adds its sizes to one summary; batches with null or empty item
     * lists add nothing. Example: batches of type 1 with remaining 100 and type 2 with remaining
     * 50 give remainingSize 150, and cachedSize mirrors it as 150.
     */
    static ScanSummary buildSummary(SparseArray batches) {
        ScanSummary summary = new ScanSummary();
        for (int i = 0; i < batches.size(); i++) {
            ScanBatch batch = (ScanBatch) batches.valueAt(i);
            if (batch.items != null) {
                CleanItem cleanItem = null;
                Iterator<JunkItem> iterator = batch.items.iterator();
                while (iterator.hasNext()) {
                    JunkItem junkItem = iterator.next();
                    // The previous result is passed back in, starting from null, so the items fold
                    // into one accumulated CleanItem.
                    cleanItem = CleanItem.merge(junkItem, cleanItem);
                }
                if (cleanItem != null)
                    Collections.sort(cleanItem.files, cleanItem);
                if (cleanItem != null) {
                    summary.totalSize += cleanItem.totalSize;
                    summary.remainingSize += cleanItem.remainingSize;
                    summary.cachedSize = summary.remainingSize;
                    if (summary.resultsByType == null)
                        summary.resultsByType = new SparseArray<>();
                    // Set only when something merged; an empty summary keeps timestamp 0 and so
                    // counts as expired on the next startScan.
                    summary.timestamp = System.currentTimeMillis();
                    summary.resultsByType.put(cleanItem.type, cleanItem);
                }
            }
        }
        return summary;
    }

    private CacheScanner(Context context) {
        this.context = null;
        this.scanThread = null;
        this.scanning = false;
        this.listeners = new HashSet<>();
        this.handler = null;
        this.pendingPackages = new HashSet<>();
        this.progressCallback = new ScanCallback() {
            @Override
            public final void onItemFound(String name, long size, int type) {
                // A copy is iterated while the lock is held, so onProgress runs with the listener
                // lock taken.
                synchronized (CacheScanner.this.listeners) {
                    Set<ScanListener> snapshot = new HashSet<>(listeners);
                    Iterator<ScanListener> iterator = snapshot.iterator();
                    while (iterator.hasNext()) {
                        ScanListener listener = iterator.next();
                        listener.onProgress(type, size);
                    }
                }
            }
        };
        this.context = context;
        this.handler = new Handler(MainLooperProvider.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 201: {
                        ScanBatch batch = (ScanBatch) message.obj;
                        SparseArray<ScanBatch> batchesByType = new SparseArray<>();
                        if (batch != null && batch.items != null) {
                            // Results from earlier scans are dropped here, so packages missing
                            // from this batch lose their summaries.
                            entries.clear();
                            for (JunkItem item : batch.items) {
                                if (item.children != null) {
                                    // The grouping map is reused for each top-level item and holds
                                    // only that item's children.
                                    batchesByType.clear();
                                    // Group the children by their type, defaulting to type 1.
                                    for (JunkItem child : item.children) {
                                        if (child.flags == 0) {
                                            child.flags = 1;
                                        }
                                        if (batchesByType.get(child.flags) == null) {
                                            List<JunkItem> childItems = new ArrayList<>();
                                            childItems.add(child);
                                            // The first child of a type starts a new batch; later
                                            // children of that type are appended and the batch
                                            // size is recomputed.
                                            ScanBatch newBatch = createScanBatch(childItems, item.key, child.flags);
                                            batchesByType.put(child.flags, newBatch);
                                            continue;
                                        }
                                        ScanBatch existing = batchesByType.get(child.flags);
                                        existing.items.add(child);
                                        existing.timestamp = System.currentTimeMillis();
                                        existing.size = sumSize(existing.items);
                                    }
                                    // Each top-level item's key becomes its package entry, and the
                                    // remaining size is reported to Analytics.
                                    ScanSummary summary = buildSummary(batchesByType);
                                    synchronized (CacheScanner.entries) {
                                        CacheScanner.entries.put(item.key, summary);
                                        if (summary != null) {
                                            Analytics.getInstance().recordCachedSize(item.key, summary.remainingSize);
                                        }
                                    }
                                }
                            }
                            // Each listener gets onResult and then onScanFinished for each package
                            // it registered, so a listener with two packages hears onScanFinished
                            // twice; a package with no stored summary yields onResult(null).
                            synchronized (CacheScanner.this.listeners) {
                                Set<ScanListener> snapshot = new HashSet<>(CacheScanner.this.listeners);
                                Iterator<ScanListener> listenerIt = snapshot.iterator();
                                while (listenerIt.hasNext()) {
                                    ScanListener listener = listenerIt.next();
                                    Iterator<String> packageIt = listener.packageNames.iterator();
                                    while (packageIt.hasNext()) {
                                        String packageName = packageIt.next();
                                        listener.onResult(CacheScanner.entries.get(packageName));
                                        listener.onScanFinished();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 205: {
                        // The map here is the one findCachedSummaries returned, sent when every
                        // pending package still had a fresh summary.
                        HashMap summaries = (HashMap) message.obj;
                        synchronized (listeners) {
                            Set<ScanListener> snapshot = new HashSet<>(listeners);
                            Iterator<ScanListener> listenerIt = snapshot.iterator();
                            while (listenerIt.hasNext()) {
                                ScanListener listener = listenerIt.next();
                                Iterator<String> packageIt = listener.packageNames.iterator();
                                while (packageIt.hasNext()) {
                                    String packageName = packageIt.next();
                                    listener.onResult((ScanSummary) summaries.get(packageName));
                                    listener.onScanFinished();
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The context only matters on the first call; later calls return the instance built then.
     */
    public static CacheScanner getInstance(Context context) {
        synchronized (CacheScanner.class) {
            if (instance == null)
                instance = new CacheScanner(context);
        }
        return instance;
    }

    public final void startScan(final List<StorageVolumes.VolumeInfo> volumes) {
        // Nothing happens until at least one package has been registered.
        if ((this.context == null) || (this.pendingPackages == null) || (this.pendingPackages.size() == 0))
            return;

        // Drop packages that are no longer listed.
        List<String> installedPackages = PackageLister.listPackages(this.context);
        final HashMap<String, ScanSummary> cached;
        synchronized (this.listeners) {
            Iterator<String> iterator = this.pendingPackages.iterator();
            while (iterator.hasNext()) {
                String packageName = iterator.next();
                if (!installedPackages.contains(packageName))
                    iterator.remove();
            }
            // Holding the listener lock keeps registrations from changing the set while it is
            // pruned and checked against the cache.
            cached = findCachedSummaries(this.pendingPackages);
        }

        // When every package has a fresh summary, no thread starts; the session is closed and the
        // cached results are delivered as message 205.
        if (cached != null) {
            ScanSession.getInstance(this.context).close();
            this.handler.obtainMessage(205, cached).sendToTarget();
            return;
        }
        // A call made while a scan is running returns here without queuing another scan.
        synchronized (this) {
            if (this.scanning) {
                return;
            }

            this.scanning = true;
        }
        this.scanThread = new Thread("app-scan") {
            @Override
            public final void run() {
                List<String> packages;
                synchronized (CacheScanner.this.listeners) {
                    // Copying under the lock means packages registered during the scan are not
                    // part of this run.
                    packages = new ArrayList<>(CacheScanner.this.pendingPackages);
                }
                ScanSession.getInstance(context).prepare(packages);
                if (cached == null) {
                    // The whole scan output becomes one batch with no package name and type 0,
                    // posted as message 201 for the handler to split by item key.
                    ScanBatch scanBatch = createScanBatch(DirScanner.scanAll(context, ScanSession.getInstance(context), packages, volumes, true, CacheScanner.this.progressCallback), null, 0);
                    CacheScanner.this.postResult(scanBatch);
                    ScanSession.getInstance(context).close();
                } else {
                    ScanSession.getInstance(context).close();
                    CacheScanner.this.handler.obtainMessage(205, cached).sendToTarget();
                }
                // Cleared after the result is posted, so a startScan arriving in between still
                // finds a scan in progress and returns.
                CacheScanner.this.scanning = false;
                CacheScanner.this.scanThread = null;
            }
        };
        // 10 equals Thread.MAX_PRIORITY.
        this.scanThread.setPriority(10);
        this.scanThread.start();
    }

    /**
     * Subtracts cleaned files from the stored result for one package and type. Example: files of
     * 10, 20 and 30 bytes with the 10 and 30 both selected and listed in cleanedFiles give removed
     * 40 and removedCount up by 2, leave only the 20-byte file, and lower both remaining sizes by
     * 40.
     */
    public static void removeCleanedItems(String packageName, int type, List<CleanItem.CleanFile> cleanedFiles) {
        if (entries == null)
            return;
        ScanSummary summary = entries.get(packageName);
        if ((summary == null) || (summary.resultsByType == null))
            return;
        CleanItem cleanItem = summary.resultsByType.get(type);
        if ((cleanItem == null) || (cleanItem.files == null))
            return;
        List<CleanItem.CleanFile> files = cleanItem.files;
        List<CleanItem.CleanFile> remainingFiles = new ArrayList<>();
        long removed = 0L;
        int previousCount = cleanItem.removedCount;
        Iterator<CleanItem.CleanFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            CleanItem.CleanFile file = iterator.next();
            // A file is dropped only if it appears in cleanedFiles and is still selected;
            // unselected files stay in the list.
            if ((cleanedFiles.contains(file)) && (file.selected)) {
                removed = file.size + removed;
                cleanItem.removedCount = (1 + cleanItem.removedCount);
            }
            else {
                remainingFiles.add(file);
            }
        }
        cleanItem.removedSize = (removed + cleanItem.removedSize);
        cleanItem.remainingSize -= removed;
        // Only the increase made in this call is added, not the item's running total.
        summary.removedCount += cleanItem.removedCount - previousCount;
        summary.removedSize += removed;
        summary.remainingSize -= removed;
        cleanItem.files = remainingFiles;
        Analytics.getInstance().recordCachedSize(packageName, summary.remainingSize);
    }

    /**
     * Stamps the batch with the current time and the summed size of its items.
     */
    private static ScanBatch createScanBatch(List<JunkItem> items, String packageName, int type) {
        ScanBatch scanBatch = new ScanBatch(packageName);
        scanBatch.items = items;
        scanBatch.timestamp = System.currentTimeMillis();
        scanBatch.size += sumSize(scanBatch.items);
        scanBatch.type = type;
        return scanBatch;
    }

    // Returns the cached summaries only if every package has one that has not expired.
    private static HashMap<String, ScanSummary> findCachedSummaries(Set<String> packageNames) {
        synchronized (entries) {
            Iterator<String> iterator = packageNames.iterator();
            while (iterator.hasNext()) {
                String packageName = iterator.next();
                ScanSummary summary = entries.get(packageName);
                if (summary == null) {
                    return null;
                }
                long now = System.currentTimeMillis();
                if ((now - summary.timestamp > summary.maxAgeMillis) || (now - summary.timestamp < 0L)) {
                    return null;
                }
            }
            return entries;
        }
    }

    public static CleanItem getScanResult(String packageName, int type) {
        synchronized (entries) {
            CleanItem cleanItem = null;
            ScanSummary summary = entries.get(packageName);
            if ((summary != null) && (summary.resultsByType != null))
                cleanItem = summary.resultsByType.get(type);
            return cleanItem;
        }
    }

    public static ScanSummary getSummary(String packageName) {
        synchronized (entries) {
            ScanSummary summary = entries.get(packageName);
            return summary;
        }
    }

    /**
     * Gives 0 for a null or empty list.
     */
    private static long sumSize(List<JunkItem> items) {
        long total = 0L;
        if ((items != null) && (!items.isEmpty())) {
            Iterator<JunkItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                JunkItem junkItem = iterator.next();
                total = junkItem.size + total;
            }
        }
        return total;
    }

    private void postResult(ScanBatch scanBatch) {
        this.handler.obtainMessage(201, scanBatch).sendToTarget();
    }

    @Override
    public final void finish() {
        if (this.results != null) {
            if (this.results.size() > 0) {
                ScanBatch scanBatch = createScanBatch(this.results, ((JunkItem) this.results.get(0)).key, 0);
                this.results = null;
                postResult(scanBatch);
            }
            this.results = null;
        }
    }

    /**
     * Null or empty names are ignored; a name is queued even without a listener, and a listener is
     * added only together with a name.
     */
    public final void registerPackage(String packageName, ScanListener scanListener) {
        synchronized (this.listeners) {
            if ((packageName != null) && (!packageName.isEmpty())) {
                this.pendingPackages.add(packageName);
                if (scanListener != null) {
                    scanListener.packageNames.add(packageName);
                    this.listeners.add(scanListener);
                }
            }
            return;
        }
    }

    /**
     * The listener's packages stay in pendingPackages and are still scanned.
     */
    public final void removeListener(ScanListener scanListener) {
        synchronized (this.listeners) {
            this.listeners.remove(scanListener);
            return;
        }
    }
}
