/*
 * Scans running processes on a worker thread and sorts them against configured package lists, user
 * settings, device admins and the default and home packages. It builds a kill list and a list of
 * idle user apps, then reports progress through a main-looper handler. startScan first collects
 * installed-package facts, then reads processes through ProcessListLoader and keeps one
 * ProcessRunningInfo per package in infoMap. It tags states and priorities, and finally measures
 * PSS per pid. A scan posts onScanStarted first and onCleared last, with onProcessesLoaded and
 * onRecommendations between them. The lock array guards processes and clearedPackages, which both
 * the scan thread and the handler touch, and static fields keep the last package list for a
 * cooldown shared by all instances.
 */
package com.teltator.taskmanager.processclear;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.ixsavo.config.service.RemoteConfig;
import com.teltator.taskmanager.ProcessConfig;
import com.lorririx.clean.behavior.BehaviorDao;
import com.lorririx.clean.helper.DeviceAdminHelper;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.HomeAppResolver;
import com.lorririx.clean.helper.PackageUtils;
import com.lorririx.global.utils.AppStateUtils;
import com.lorririx.global.utils.SharePrefUtils;

import org.interlaken.common.thread.TaskExecutor;
import org.interlaken.common.utils.DefaultAppUtils;
import org.interlaken.common.utils.ServiceUtils;

public final class ProcessClearManager {
    /**
     * Set by the first constructor that reads the cooldown, so later instances reuse the static
     * value instead of querying remote config again.
     */
    private static boolean cooldownLoaded;

    /**
     * elapsedRealtime of the last cache refresh, -1 until the first one; isCacheValid reads it
     * together with cooldownMillis.
     */
    static long cacheTime;
    /**
     * Package list from the scan that last refreshed the cache; readers and writers lock on the
     * list object itself.
     */
    static List<String> recentlyClearedPackages = new ArrayList<>();
    private static long cooldownMillis = 0;
    /**
     * Shared between the scan thread and the handler and guarded by lock; during a scan it holds
     * every accepted occurrence, and it is then replaced by the kill list.
     */
    public List<ProcessRunningInfo> processes;
    /**
     * Package name of each entry added to processes, in the same order and with duplicates; it is
     * cleared under lock at the start of each scan.
     */
    List<String> clearedPackages;
    ActivityManager activityManager;
    private Random random;

    private boolean scanning;
    private ClearCallback callback;
    /**
     * Zero-length array used only as the monitor for processes and clearedPackages.
     */
    byte[] lock;
    PackageManager packageManager;
    /**
     * Bound to the main looper, so every ClearCallback method runs on the main thread.
     */
    ClearHandler handler;
    /**
     * Sum of getTotalPss values, in kilobytes, over distinct pids; it is reset at scan start and
     * again just before measuring.
     */
    public long releasedMemory;
    Context context;
    /**
     * Set when the finish message reaches a callback.
     */
    private boolean resultDelivered;

    static {
        cooldownLoaded = false;
        cacheTime = -1;
    }

    /**
     * Size of the final processes list, written near the end of a scan; until then it reads 0 from
     * the reset at scan start.
     */
    public int processCount;
    /**
     * When true, every package in infoMap goes to the kill list, not only those whose shouldKill
     * returns true.
     */
    public boolean includeAll = false;

    public ProcessClearManager(Context context, ClearCallback clearcallback) {
        lock = new byte[0];
        resultDelivered = false;
        releasedMemory = 0;
        processCount = 0;
        random = new Random();
        scanning = false;
        // The application context outlives any Activity passed in, so the manager does not pin
        // one.
        this.context = context.getApplicationContext();
        callback = clearcallback;
        clearedPackages = new ArrayList<String>(100);
        processes = new ArrayList<ProcessRunningInfo>();
        activityManager = (ActivityManager) ServiceUtils.getSystemService(context, "activity");
        packageManager = this.context.getPackageManager();
        handler = new ClearHandler(Looper.getMainLooper());
        if (!cooldownLoaded) {
            // The first instance fixes the cooldown for the life of the process; the default
            // 0x1d4c0 is 120000 ms.
            cooldownMillis = RemoteConfig.getLong(this.context, "config",
                    "boost_cache_cool_down", 0x1d4c0L);
            cooldownLoaded = true;
        }
    }

    /**
     * 上次清理的结果
     */
    public static List<String> getRecentlyClearedPackages() {
        // Returns null rather than an empty list outside the cooldown window, so callers can tell
        // "no cache" apart from an empty one.
        if (!isCacheValid())
            return null;
        // Copies under the list's own monitor, so the caller can iterate while a later scan
        // replaces the contents.
        List<String> v0 = new ArrayList<String>();
        synchronized (recentlyClearedPackages) {
            v0.addAll(recentlyClearedPackages);
        }
        return v0;
    }

    /**
     * Static setter used by the handler; the return value is always true.
     */
    static boolean markResultDelivered(ProcessClearManager processclearmanager) {
        processclearmanager.resultDelivered = true;
        return true;
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        // The whole scan runs on TaskExecutor, and every result goes back through handler
        // messages.
        TaskExecutor.getInstance().execute(new Runnable() {
            public final void run() {
                try {
                    boolean withMemory = true;
                    // Message 2 reaches onScanStarted on the main thread before any list is built.
                    handler.obtainMessage(2).sendToTarget();
                    System.currentTimeMillis();
                    // Holds one entry per package: later processes of the same package only add
                    // their pid, so the kill list ends up with unique packages.
                    HashMap<String, ProcessRunningInfo> infoMap = new HashMap<String, ProcessRunningInfo>();
                    // Resets the shared lists under lock, because the handler may still be copying
                    // processes for an earlier onCleared.
                    synchronized (lock) {
                        clearedPackages.clear();
                        processes.clear();
                    }
                    releasedMemory = 0;
                    // This assigns the field; the local processCount declared further down shadows
                    // it, which is why the end of the scan writes
                    // ProcessClearManager.this.processCount.
                    processCount = 0;
                    String selfName = AppStateUtils.getExcludedPackage(context);
                    List<String> wallpaperList = getWallpaperPackages(context);
                    String defaultPkg = DefaultAppUtils.getDefaultPackage(context);
                    String defaultHome = HomeAppResolver.getDefaultHomePackage(context);
                    String inputPackage = DialogUtils.getInputPackage(context);
                    HashMap<String, List<String>> configMap = ProcessConfig.getConfigLists(context);
                    // Every config list must be present. A null list throws at the first use, and
                    // the outer catch reports an empty scan.
                    List<String> importantList = configMap.get("criticalPackage");
                    List<String> messagingList = configMap.get("im");
                    List<String> alarmList = configMap.get("alarm");
                    List<String> activeList = configMap.get("group");
                    List<String> nonCriticalList = configMap.get("nonCriticalPackage");
                    List<String> musicList = configMap.get("music");
                    List<String> nc1 = configMap.get("nc1");
                    List<String> nc2 = configMap.get("nc2");
                    List<String> cg = configMap.get("cg");
                    List<String> ugList = configMap.get("ug");
                    List<String> cpList = configMap.get("cp");
                    // Merges the user whitelist with the criticalPackage and cg lists; the result
                    // goes to the loader and is later removed from userAppSet.
                    HashSet<String> userWhiteList = new HashSet<String>();
                    List<String> userWhite = ProcessConfig.getUserWhiteList(context);
                    userWhiteList.addAll(userWhite);
                    userWhiteList.addAll(importantList);
                    userWhiteList.addAll(cg);
                    List<String> adminList = DeviceAdminHelper.getActiveAdminPackages(context);
                    // Starts as the installed, enabled, not-stopped user apps other than selfName,
                    // the input package and defaultPkg. Each one seen running is removed, and what
                    // is left is reported as recommendations with state 105.
                    HashSet<String> userAppSet = new HashSet<String>();
                    HashSet<String> installedUserApps = new HashSet<String>();
                    HashSet<String> systemAppSet = new HashSet<String>();
                    HashSet<String> otherAppSet = new HashSet<String>();
                    HashMap<Integer, HashSet<String>> packagesMap;
                    // If listing installed packages throws, packagesMap becomes null and the sets
                    // keep whatever was added so far; an empty systemAppSet then triggers a
                    // per-package lookup further down.
                    try {
                        HashMap<Integer, HashSet<String>> packageMap = new HashMap<Integer, HashSet<String>>();
                        List<PackageInfo> installed = packageManager.getInstalledPackages(0);
                        for (PackageInfo info : installed) {
                            String str = info.packageName;
                            if (!PackageUtils.isPackageDisabled(context, str)) {
                                // Groups enabled packages by uid, so packages sharing a uid share
                                // one set; for example, p1 and p2 under uid 10057 give {10057=[p1,
                                // p2]}.
                                HashSet<String> infoSet = packageMap.get(info.applicationInfo.uid);
                                if (infoSet == null) {
                                    infoSet = new HashSet<String>();
                                    packageMap.put(info.applicationInfo.uid, infoSet);
                                }
                                infoSet.add(str);
                                // Category 1 is a user app and 2 a system app; 6, an updated
                                // system app, matches none of these branches.
                                int category = getPackageCategory(info);
                                if (category == 1) {
                                    installedUserApps.add(str);

                                    if (!info.packageName.equals(selfName) && !str.equals(inputPackage) && !str.equals(defaultPkg)) {
                                        // skip stopped packages
                                        int stoppedFlag = info.applicationInfo.flags & 2097152;
                                        boolean isStopped = stoppedFlag != 0;
                                        if (!isStopped) {
                                            userAppSet.add(str);
                                        }
                                    }
                                } else if (category == 2) {
                                    systemAppSet.add(str);
                                } else if (category == 4) {
                                    otherAppSet.add(str);
                                }
                            }
                        }
                        packagesMap = packageMap;
                    } catch (Exception e) {
                        packagesMap = null;
                    }
                    // The same three-way test on useSystemApi and isLollipop is repeated below, so
                    // that the count, name, importance, pid and packages at each index all come
                    // from one source.
                    ProcessListLoader loader = new ProcessListLoader(context, activityManager, packageManager,
                            userWhiteList, packagesMap);
                    int processCount;
                    if (loader.useSystemApi) {
                        processCount = loader.runningProcesses.size();
                    } else if (ProcessListLoader.isLollipop) {
                        processCount = loader.processInfos.size();
                    } else {
                        processCount = loader.appProcesses.size();
                    }
                    // With no processes, the loaded, recommendation and finish messages are sent
                    // with empty data, so the caller still gets onCleared, with releasedMemory at
                    // 0 from the reset.
                    if (processCount <= 0) {
                        handler.obtainMessage(1, processes).sendToTarget();
                        handler.obtainMessage(3, Collections.emptyList()).sendToTarget();
                        handler.sendEmptyMessage(0);
                    } else {
                        List<String> musicPackageList = AppStateUtils.getActivePackages(context, musicList);
                        List<String> protectedList = AppStateUtils.getProtectedPackages(context);
                        List<String> musicList_pkg = new ArrayList<String>();
                        List<String> wallpaperList_pkg = new ArrayList<String>();
                        List<String> activeList_pkg = new ArrayList<String>();
                        List<String> alarmList_pkg = new ArrayList<String>();
                        List<String> nc1List_pkg = new ArrayList<String>();
                        List<String> nc2List_pkg = new ArrayList<String>();
                        // Only a positive value lets process start times be read and converted
                        // below; it is read once per scan.
                        long clockTickNano = android.a.a.a_2.a();
                        SharePrefUtils.getInt(context, "key_clean_mode", 1);
                        String ownPackage = context.getPackageName();
                        int i = 0;
                        while (i < processCount) {
                            String processName = null;
                            if (loader.useSystemApi) {
                                processName = loader.runningProcesses.get(i).packageName;
                            } else if (ProcessListLoader.isLollipop) {
                                processName = loader.processInfos.get(i).cmdline;
                            } else {
                                processName = loader.appProcesses.get(i).processName;
                            }
                            if (!TextUtils.isEmpty(processName)) {
                                // The system-API source yields importance 400 and pid -1 for every
                                // entry; a -1 pid is later added to releasedMemory without the
                                // duplicate-pid check.
                                int importance = 400;
                                if (loader.useSystemApi) {
                                    importance = 400;
                                } else if (ProcessListLoader.isLollipop) {
                                    importance = loader.processInfos.get(i).oomAdj;
                                } else {
                                    importance = loader.appProcesses.get(i).importance;
                                }
                                int pid = -1;
                                if (loader.useSystemApi) {
                                    pid = -1;
                                } else if (ProcessListLoader.isLollipop) {
                                    pid = loader.processInfos.get(i).pid;
                                } else {
                                    pid = loader.appProcesses.get(i).pid;
                                }
                                String[] packages = null;
                                if (loader.useSystemApi) {
                                    String[] pkgArr = new String[1];
                                    pkgArr[0] = loader.runningProcesses.get(i).packageName;
                                    packages = pkgArr;
                                } else if (ProcessListLoader.isLollipop) {
                                    String[] pkgArr = new String[1];
                                    pkgArr[0] = loader.processInfos.get(i).packageName;
                                    packages = pkgArr;
                                } else {
                                    ActivityManager.RunningAppProcessInfo info = loader.appProcesses.get(i);
                                    packages = info.pkgList;
                                    // When pkgList is null, the process name is used as the only
                                    // package.
                                    if (packages == null) {
                                        String[] sArr = new String[1];
                                        sArr[0] = info.processName;
                                        packages = sArr;
                                    }
                                }
                                int packagesCount = packages.length;
                                if (packagesCount > 0) {
                                    for (int j = 0; j < packagesCount; j++) {
                                        String pkgName = packages[j].trim();
                                        // A running package is no longer an idle-app
                                        // recommendation, whatever the filters below decide.
                                        userAppSet.remove(pkgName);
                                        boolean isSystemApp = false;
                                        // When the installed scan found no system apps,
                                        // PackageManager is asked per package; a failed lookup
                                        // gives 0, so the package counts as non-system.
                                        if (systemAppSet.isEmpty()) {
                                            int category = getPackageCategory(pkgName,
                                                    packageManager);
                                            if (category == 2) {
                                                isSystemApp = true;
                                            }
                                        } else {
                                            isSystemApp = systemAppSet.contains(pkgName);
                                        }

                                        // User-whitelisted and cg packages get no entry at all, so
                                        // they are neither killed nor measured.
                                        if (userWhite.contains(pkgName) || cg.contains(pkgName)) {
                                        } else {
                                            ProcessRunningInfo prInfo = new ProcessRunningInfo();
                                            prInfo.packageName = pkgName;
                                            prInfo.importance = importance;
                                            int[] pidsArr = new int[1];
                                            pidsArr[0] = pid;
                                            prInfo.pids = pidsArr;

                                            // A system package is dropped entirely when
                                            // ProcessConfig protects its process or its process
                                            // name is in the cp list; other system packages go on
                                            // to the checks below.
                                            if (isSystemApp || otherAppSet.contains(pkgName)) {
                                                if (TextUtils.isEmpty(processName) || !ProcessConfig.isProtectedProcess(context, pkgName, processName) && !cpList.contains(processName)) {
                                                    "com.android.settings".equals(pkgName);
                                                } else {
                                                    continue;
                                                }
                                            }
                                            // criticalPackage members and packages with a user
                                            // setting get no entry; a setting of 101 on an
                                            // installed user app instead returns the package to
                                            // the recommendations.
                                            if (importantList.contains(prInfo.packageName)) {
                                            } else if (ProcessConfig.hasUserSetting(context, pkgName)) {
                                                if (ProcessConfig.getUserSetting(context, pkgName) == 101 &&
                                                        installedUserApps.contains(pkgName)) {
                                                    userAppSet.add(pkgName);
                                                }
                                            } else if (!pkgName.equals(ownPackage) && !pkgName.equals("android")
                                                    && (TextUtils.isEmpty(inputPackage) || !inputPackage.trim().equals(pkgName))
                                                    && (TextUtils.isEmpty(selfName) || !selfName.trim().equals(pkgName))
                                                    && !adminList.contains(pkgName)) {
                                                // Only packages that pass the own-package,
                                                // "android", input, excluded-package and
                                                // device-admin checks reach here. Wallpaper, nc1 and
                                                // nc2 matches are noted before the default-app test,
                                                // but markPriority only changes packages that pass
                                                // that test and reach infoMap.
                                                if (wallpaperList.contains(pkgName)) {
                                                    wallpaperList_pkg.add(pkgName);
                                                }
                                                if (nc1.contains(pkgName)) {
                                                    nc1List_pkg.add(pkgName);
                                                }
                                                if (nc2.contains(pkgName)) {
                                                    nc2List_pkg.add(pkgName);
                                                }
                                                // Always excludes defaultPkg, but excludes
                                                // defaultHome only when defaultPkg is null or
                                                // "android". For example, with defaultPkg "p1" and
                                                // home "h", package "h" passes; with defaultPkg
                                                // null, "h" fails.
                                                if ((defaultPkg == null || !pkgName.equals(defaultPkg)) && (defaultPkg != null && !"android".equals(defaultPkg) || defaultHome == null || !defaultHome.equals(pkgName))) {
                                                    if (activeList.contains(pkgName)) {
                                                        activeList_pkg.add(pkgName);
                                                    }
                                                    if (alarmList.contains(pkgName)) {
                                                        alarmList_pkg.add(pkgName);
                                                    }
                                                    // States only move away from 102 here:
                                                    // nonCriticalPackage system apps go to 101 and im
                                                    // packages to 99, while ug membership sets 104
                                                    // regardless.
                                                    if (isSystemApp) {
                                                        prInfo.isSystem = true;
                                                        if (prInfo.state == 102
                                                                && nonCriticalList.contains(prInfo.packageName)) {
                                                            prInfo.state = 101;
                                                        }
                                                    } else {
                                                        prInfo.isSystem = false;
                                                    }
                                                    if (musicPackageList != null && !musicPackageList.isEmpty()
                                                            && musicPackageList.contains(pkgName)) {
                                                        musicList_pkg.add(pkgName);
                                                    }
                                                    if (prInfo.state == 102 && messagingList.contains(prInfo.packageName)) {
                                                        prInfo.state = 99;
                                                    }
                                                    if (ugList.contains(pkgName)) {
                                                        prInfo.state = 104;
                                                    }
                                                    // Every accepted occurrence goes into processes and
                                                    // clearedPackages, while infoMap keeps the first
                                                    // entry per package and grows its pids; for example,
                                                    // pids [1203] plus pid 1450 become [1203, 1450].
                                                    synchronized (lock) {
                                                        processes.add(prInfo);
                                                        clearedPackages.add(pkgName);
                                                        ProcessRunningInfo info2 = infoMap.get(pkgName);
                                                        if (info2 == null) {
                                                            infoMap.put(pkgName, prInfo);
                                                        } else {
                                                            int[] pidsArr_2 = null;
                                                            if (info2.pids == null) {
                                                                pidsArr_2 = new int[0];
                                                            } else {
                                                                pidsArr_2 = info2.pids;
                                                            }
                                                            int[] mergedPids = new int[pidsArr_2.length + 1];
                                                            int index = 0;
                                                            while (index < pidsArr_2.length) {
                                                                mergedPids[index] = pidsArr_2[index];
                                                                ++index;
                                                            }
                                                            mergedPids[index] = pid;
                                                            info2.pids = mergedPids;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            i++;
                        }
                        // Each call sets state 99 and an oomScore, and later calls overwrite
                        // earlier ones, so a package that is both playing music and in
                        // protectedList ends with 1006.
                        markPriority(musicList_pkg, infoMap, 1001);
                        markPriority(wallpaperList_pkg, infoMap, 1004);
                        markPriority(activeList_pkg, infoMap, 1005);
                        markPriority(alarmList_pkg, infoMap, 1003);
                        markPriority(nc1List_pkg, infoMap, -1000);
                        markPriority(nc2List_pkg, infoMap, -1000);
                        markPriority(protectedList, infoMap, 1006);
                        // Runs after markPriority, so it can replace state 99 with 106 or 107.
                        markBehaviorState(BehaviorDao.getPackageNames(context), infoMap);
                        // Drops from the idle-app list anything whitelisted, in the group, nc1 or
                        // nc2 lists, or a device admin.
                        userAppSet.removeAll(userWhiteList);
                        userAppSet.removeAll(activeList);
                        userAppSet.removeAll(nc1);
                        userAppSet.removeAll(nc2);
                        userAppSet.removeAll(adminList);
                        synchronized (lock) {
                            // The local count is the number of accepted occurrences, which can
                            // list one package several times.
                            processCount = processes.size();
                            if (processCount > 0) {
                                int[] pidList = new int[processCount];
                                String[] pkgNames = new String[processCount];
                                List<String> registered = new ArrayList<String>();
                                for (int index = 0; index < processCount; ++index) {
                                    ProcessRunningInfo petObject = processes.get(index);
                                    // Each occurrence keeps its own pid at pids[0], so pidList
                                    // holds one pid per accepted process; the entry shared with
                                    // infoMap still has its first pid there after merging.
                                    pidList[index] = petObject.pids[0];
                                    pkgNames[index] = petObject.packageName;
                                    registered.add(pkgNames[index]);
                                }

                                // Refreshes the static cache only after the previous one has
                                // expired, so within the cooldown the list from the refreshing
                                // scan stays fixed.
                                if (!isCacheValid()) {
                                    synchronized (recentlyClearedPackages) {
                                        recentlyClearedPackages.clear();
                                        recentlyClearedPackages.addAll(registered);
                                        cacheTime = SystemClock.elapsedRealtime();
                                    }

                                }

                                // Built from infoMap rather than processes, so each package
                                // appears once, while memory below is still measured for every
                                // occurrence through pidList.
                                List<ProcessRunningInfo> killList = new ArrayList<ProcessRunningInfo>();
                                for (String key : infoMap.keySet()) {
                                    ProcessRunningInfo pr_info = infoMap.get(key);
                                    if (!includeAll && !pr_info.shouldKill()) {
                                        continue;
                                    }
                                    killList.add(pr_info);
                                }
                                processes.clear();
                                processes.addAll(0, killList);

                                // Within the cooldown, later scans keep only packages already in
                                // the cached list, and packages started since then are dropped.
                                List<String> cleared_packages = getRecentlyClearedPackages();
                                if (cleared_packages != null && !cleared_packages.isEmpty()) {
                                    Iterator<ProcessRunningInfo> iterator = processes.iterator();
                                    while (iterator.hasNext()) {
                                        ProcessRunningInfo info2 = iterator.next();
                                        if (!cleared_packages.contains(info2.packageName)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                ProcessClearManager.this.processCount = processes.size();
                                if (handler != null) {
                                    // Sends a copy, so the callback's list stays as it is when
                                    // processes changes.
                                    List<ProcessRunningInfo> loadedList = new ArrayList<ProcessRunningInfo>();
                                    loadedList.addAll(processes);
                                    handler.obtainMessage(1, loadedList).sendToTarget();

                                    List<ProcessRunningInfo> emptyInfo = new ArrayList<ProcessRunningInfo>();
                                    // Remaining idle user apps become entries with state 105 and
                                    // no pid.
                                    Iterator<String> appIterator = userAppSet.iterator();
                                    while (appIterator.hasNext()) {
                                        ProcessRunningInfo temp_processInfo =
                                                new ProcessRunningInfo();
                                        temp_processInfo.packageName = (String) appIterator.next();
                                        temp_processInfo.isSystem = false;
                                        temp_processInfo.state = 105;
                                        emptyInfo.add(temp_processInfo);
                                    }
                                    handler.obtainMessage(3, emptyInfo).sendToTarget();
                                }

                                if (withMemory) {
                                    releasedMemory = 0;
                                    // Index i of the result matches pidList[i] and pkgNames[i]; a
                                    // null result leaves releasedMemory at 0.
                                    Debug.MemoryInfo[] memoryInfoArray = getProcessMemoryInfo(pidList);
                                    if (memoryInfoArray != null) {
                                        HashSet<Integer> countedPids = new HashSet<Integer>();
                                        for (int index = 0; index < memoryInfoArray.length; ++index) {
                                            Debug.MemoryInfo mem_info = memoryInfoArray[index];
                                            ProcessRunningInfo processInfo2 = infoMap.get(pkgNames[index]);
                                            if (mem_info != null && processInfo2 != null) {
                                                processInfo2.useMemory += (long) mem_info.getTotalPss();
                                                // Every occurrence adds its PSS to its package's
                                                // useMemory, but releasedMemory counts each pid once
                                                // and always counts -1 pids; for example, pids 310,
                                                // 310 and -1 add the first 310 and the -1 entry.
                                                if (pidList[index] < 0 || countedPids.add(pidList[index])) {
                                                    releasedMemory += (long) mem_info.getTotalPss();
                                                }
                                            }

                                            // For each pid of the package, keeps the earliest
                                            // start time that could be read; a createTime below 0
                                            // is treated as unset.
                                            if (clockTickNano > 0 && processInfo2.pids != null) {
                                                long now = SystemClock.elapsedRealtime();
                                                int k;
                                                for (k = 0; k < processInfo2.pids.length; ++k) {
                                                    long starttime = RunningProcess.readStartTime(processInfo2.pids[k]);
                                                    if (starttime >= 0) {
                                                        // start time in clock ticks converted to milliseconds
                                                        long create_time = starttime / clockTickNano * 1000;
                                                        if (create_time < processInfo2.createTime || processInfo2.createTime < 0) {
                                                            processInfo2.createTime = create_time;
                                                        }
                                                    }
                                                }
                                                // Records when this measurement ran, on the
                                                // elapsedRealtime clock.
                                                processInfo2.lastAccessTime = now;
                                            }
                                        }

                                    }

                                    if (handler != null) {
                                        // Sent after measuring, so onCleared reads the final
                                        // releasedMemory.
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            } else {
                                // No process passed the filters: this reports the empty list and
                                // the idle-app recommendations, then finishes with releasedMemory
                                // at 0.
                                handler.obtainMessage(1, processes).sendToTarget();

                                List<ProcessRunningInfo> emptyList = new ArrayList<ProcessRunningInfo>();
                                Iterator<String> iterator = userAppSet.iterator();
                                while (iterator.hasNext()) {
                                    ProcessRunningInfo tempProcessInfo = new ProcessRunningInfo();
                                    tempProcessInfo.packageName = (String) iterator.next();
                                    tempProcessInfo.isSystem = false;
                                    tempProcessInfo.state = 105;
                                    emptyList.add(tempProcessInfo);
                                }
                                handler.obtainMessage(3, emptyList).sendToTarget();
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed scan ends as an empty one does, so the caller is not left waiting.
                    handler.obtainMessage(1, new ArrayList<ProcessRunningInfo>()).sendToTarget();
                    handler.obtainMessage(3, Collections.emptyList()).sendToTarget();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Sets state 99 and the given oomScore for each listed package that has an infoMap entry;
     * packages not in the map are skipped.
     */
    static void markPriority(List<String> pkgList, HashMap<String, ProcessRunningInfo> infoMap, int priority) {
        for (String pkg : pkgList) {
            ProcessRunningInfo info = infoMap.get(pkg);
            if (info != null) {
                info.state = 99;
                info.oomScore = priority;
            }
        }
    }

    /**
     * A listed package gets state 106 (normal now) or 107 (not normal now) only when BehaviorDao
     * holds a checked state for it that differs from isNormalState taken as 1 or 0. For example,
     * stored 1 and now not normal gives 107, while stored 1 and still normal leaves the state as
     * it was.
     */
    final void markBehaviorState(List<String> pkgList, HashMap<String, ProcessRunningInfo> infoMap) {
        if (pkgList != null && pkgList.size() > 0 && infoMap.size() > 0) {
            for (String pkg : pkgList) {
                ProcessRunningInfo info = infoMap.get(pkg);
                if (info != null) {
                    boolean state = info.isNormalState();
                    boolean result = false;
                    Context mContext = context;
                    if (mContext != null && !TextUtils.isEmpty(pkg)) {
                        HashMap<String, Integer> states = BehaviorDao.getCheckedStates(mContext);
                        if (states != null && states.size() > 0) {
                            int st = state ? 1 : 0;
                            result = false;
                            if (mContext != null && !TextUtils.isEmpty(pkg)) {
                                HashMap<String, Integer> mStates = BehaviorDao.getCheckedStates(mContext);
                                if (mStates != null && mStates.size() > 0) {
                                    result = mStates.containsKey(pkg);
                                }
                            }
                            if (result) {
                                int oldState = states.get(pkg);
                                result = oldState != st;
                            }
                        }
                    }
                    if (result) {
                        info.state = state ? 106 : 107;
                    }
                }
            }
        }
    }

    /**
     * Lists the live wallpaper's package, or nothing when a static wallpaper is set or the lookup
     * throws.
     */
    static List<String> getWallpaperPackages(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            WallpaperManager wp_mgr = WallpaperManager.getInstance(context);
            WallpaperInfo info = wp_mgr.getWallpaperInfo();
            if (info != null) {
                list.add(info.getPackageName());
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null on any exception, and the caller then skips memory accounting.
     */
    final Debug.MemoryInfo[] getProcessMemoryInfo(int[] iArr) {
        Debug.MemoryInfo[] memoryInfoArr = null;
        try {
            memoryInfoArr = this.activityManager.getProcessMemoryInfo(iArr);
        } catch (Exception e) {
        }
        return memoryInfoArr;
    }

    /**
     * 获取应用程序类型
     *
     * @return 0  未知
     * 1用户程序
     * 2系统程序
     * 6更新过的系统程序
     */
    static int getPackageCategory(String packageName, PackageManager packageManager) {
        // Unknown packages and lookup errors give 0, which callers treat as non-system.
        int result = 0;
        try {
            result = getPackageCategory(packageManager.getPackageInfo(packageName, 0));
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    /**
     * FLAG_SYSTEM is tested first, so a package with both flags reports 2; 6 needs only
     * FLAG_UPDATED_SYSTEM_APP.
     */
    static int getPackageCategory(PackageInfo info) {
        boolean z = true;
        boolean isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        if (isSystem) {
            return 2;
        }
        isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        if (!isSystem) {
            z = false;
        }
        if (z) {
            return 6;
        }
        return 1;
    }

    /**
     * True strictly between the refresh time and cooldownMillis later; for example, a refresh at
     * 1000000 with the 120000 default is valid from 1000001 to 1119999.
     */
    static boolean isCacheValid() {
        long now = SystemClock.elapsedRealtime();
        long expiry_time = cacheTime + cooldownMillis;
        return now > cacheTime && now < expiry_time;
    }

    final class ClearHandler extends Handler {

        public ClearHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Message 0 copies processes under lock and reports it with releasedMemory.
                case 0:
                    if (callback != null) {
                        ProcessClearManager.markResultDelivered(ProcessClearManager.this);
                        ClearCallback callbackref = callback;
                        long memory = releasedMemory;
                        int count = processCount;
                        // Passes a copy, because processes stays shared with the scan thread.
                        List<ProcessRunningInfo> clearedList;
                        synchronized (lock) {
                            clearedList = new ArrayList<ProcessRunningInfo>(processes);
                        }
                        callbackref.onCleared(memory, clearedList);
                    }
                    break;
                // Message 1 carries the process list in obj, message 2 carries no data, and
                // message 3 carries the recommendations.
                case 1:
                    if (callback != null) {
                        callback.onProcessesLoaded((List<ProcessRunningInfo>) message.obj);
                        break;
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onScanStarted();
                        break;
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onRecommendations((List<ProcessRunningInfo>) message.obj);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * All methods are invoked on the main looper through ClearHandler.
     */
    public interface ClearCallback {
        void onProcessesLoaded(List<ProcessRunningInfo> list);

        /**
         * 扫描开始
         */
        void onScanStarted();

        void onCleared(long memory, List<ProcessRunningInfo> list);

        void onRecommendations(List<ProcessRunningInfo> list);
    }
}
