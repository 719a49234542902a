/*
 * Finds running app processes by scanning /proc instead of asking ActivityManager.
 * collectProcesses keeps processes that share this app's parent, and on arm64 also the children of
 * another root zygote process; findPackageName then maps each one to a package. Uids and parent
 * pids come from hidden android.os.Process methods reached by reflection and cached in static
 * fields, while the cmdline, oom_adj and stat files are read directly. Each reading helper turns a
 * failure into a sentinel value instead of throwing.
 */
package com.teltator.taskmanager.processclear;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.text.TextUtils;

import com.device.util.system.prop.SystemPropertyReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class RunningProcess {
    public int uid;
    public int pid;
    public String cmdline;
    public String packageName;
    /**
     * Once collectProcesses fills an entry, this holds the importance from oomAdjToImportance, not
     * the raw oom_adj; -10000 only marks an entry that was never filled.
     */
    public int oomAdj = -10000;
    /**
     * Reflected method handles, looked up on first use and reused for every later pid.
     */
    private static Method getUidMethod = null;
    private static Method getParentPidMethod = null;

    public static List<RunningProcess> collectProcesses(PackageManager packageManager, HashSet<String> excludePackages, HashMap<Integer, HashSet<String>> pkgs) {
        System.currentTimeMillis();
        // Processes that share this app's parent are treated as app processes; a failed lookup
        // (-1) ends the scan with an empty list.
        int myParentPid = getParentPid(Process.myPid());
        if (myParentPid <= 0) {
            return Collections.emptyList();
        } else {
            ArrayList<RunningProcess> procs = new ArrayList<RunningProcess>(50);
            File dir = new File("/proc");
            String[] arr = dir.list();
            if (arr == null) {
                return procs;
            } else {
                // The ABI property turns on the arm64 path, where a second zygote may fork apps; a
                // missing property defaults to armeabi, which leaves that path off.
                String abi = SystemPropertyReader.get("ro.product.cpu.abi", "armeabi");
                boolean runOn64 = false;
                if (!TextUtils.isEmpty(abi) && abi.toLowerCase().startsWith("arm64")) {
                    runOn64 = true;
                }

                int lastZygoteId = -1;

                for (int i = 0; i < arr.length; i++) {
                    String name = arr[i];
                    // Only all-digit /proc entries are process directories; entries such as self
                    // or meminfo are skipped.
                    if (!TextUtils.isEmpty(name) && TextUtils.isDigitsOnly(name)) {
                        try {
                            int pid = Integer.parseInt(name);
                            int uid = getUidForPid(pid);
                            int parentPid = getParentPid(pid);
                            // Searches for the other zygote only until one is found: a root
                            // process started by pid 1, other than this app's parent, whose
                            // cmdline starts with zygote. That process is remembered but not
                            // listed itself.
                            if (runOn64 && lastZygoteId <= 0 && uid == 0 && parentPid == 1 && pid != myParentPid) {
                                String value = readCmdline(pid);
                                if (!TextUtils.isEmpty(value) && value.toLowerCase().startsWith("zygote")) {
                                    lastZygoteId = pid;
                                    continue;
                                }
                            }

                            // && binds tighter than ||, so this accepts children of this app's
                            // parent, and also children of the remembered zygote once one has been
                            // found.
                            if (parentPid == myParentPid || lastZygoteId > 0 && parentPid == lastZygoteId) {
                                // Drops root and unknown (-1) uids.
                                if (uid < 0 || uid == 0) {
                                    continue;
                                }

                                String cmd = readCmdline(pid);
                                if (TextUtils.isEmpty(cmd)) {
                                    continue;
                                }

                                System.currentTimeMillis();
                                String pkgName = findPackageName(packageManager, uid, cmd, pkgs, excludePackages);
                                if (TextUtils.isEmpty(pkgName)) {
                                    continue;
                                }

                                RunningProcess proc = new RunningProcess();
                                proc.uid = uid;
                                proc.pid = pid;
                                proc.packageName = pkgName;
                                proc.cmdline = cmd;
                                // Stores the importance derived from oom_adj, or 500 when the file
                                // cannot be read.
                                proc.oomAdj = readOomAdj(pid);
                                procs.add(proc);
                            }
                        } catch (Exception e2) {
                            // the process may have exited meanwhile; skip it
                        }
                    }
                }

                return procs;
            }
        }
    }

    /**
     * Resolves a package for a uid's command line. set gathers every package of the uid, excluded
     * or not, while pkgArr keeps only the non-excluded ones; candidates come from pkgs when it is
     * given, else from PackageManager. A cmdline of the form name:suffix maps to name when name
     * belongs to the uid, so "a.b:push" gives "a.b" unless a.b is excluded; otherwise an exact
     * name match or a matching activity or service processName decides. Returns null when nothing
     * matches or every package is excluded.
     */
    private static String findPackageName(PackageManager packageManager, int uid, String cmd, HashMap<Integer, HashSet<String>> pkgs, HashSet<String> excludePackages) {
        String[] pkgArr = null;
        HashSet<String> set = new HashSet<String>();
        if (pkgs == null) {
            pkgArr = packageManager.getPackagesForUid(uid);
            if (pkgArr != null && pkgArr.length > 0) {
                HashSet<String> hashSet = new HashSet<String>();

                for (int i = 0; i < pkgArr.length; i++) {
                    hashSet.add(pkgArr[i]);
                }

                set.addAll(hashSet);
                // removeAll runs after set is filled, so set still lists the excluded names for
                // the checks below.
                hashSet.removeAll(excludePackages);
                if (hashSet.isEmpty()) {
                    return null;
                }

                pkgArr = new String[hashSet.size()];
                hashSet.toArray(pkgArr);
            }
        } else {
            HashSet<String> hashSet = pkgs.get(Integer.valueOf(uid));
            if (hashSet == null) {
                return null;
            }

            set.addAll(hashSet);
            // removeAll works on a copy, so the set stored in pkgs keeps its excluded names.
            hashSet = new HashSet<String>(hashSet);
            hashSet.removeAll(excludePackages);
            if (hashSet.isEmpty()) {
                return null;
            }

            pkgArr = new String[hashSet.size()];
            hashSet.toArray(pkgArr);
        }

        // This is null only when PackageManager returned no packages for the uid.
        if (pkgArr == null || pkgArr.length == 0) {
            return null;
        }

        // A process named exactly after an excluded package of this uid is dropped, even if
        // another package of the uid is allowed.
        if (set.contains(cmd) && excludePackages.contains(cmd)) {
            return null;
        }

        int index = cmd.indexOf(":");
        // index > 0 ignores a leading colon, since a colon at position 0 leaves no package prefix.
        if (index > 0) {
            String name = cmd.substring(0, index);
            if (set.contains(name)) {
                if (excludePackages.contains(name)) {
                    return null;
                } else {
                    return name;
                }
            }
        }

        for (int i = 0; i < pkgArr.length; i++) {
            if (pkgArr[i] != null) {
                if (pkgArr[i].equals(cmd)) {
                    return pkgArr[i];
                }

                PackageInfo pkgInfo = null;
                try {
                    // Loads activities and services so their process names can be compared with
                    // the cmdline; a failed lookup skips only this package.
                    pkgInfo = packageManager.getPackageInfo(pkgArr[i], PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                    ActivityInfo[] arr;
                    if (pkgInfo != null && (arr = pkgInfo.activities) != null) {
                        for (int j = 0; j < arr.length; j++) {
                            if (cmd.equals(arr[j].processName)) {
                                return pkgArr[i];
                            }
                        }
                    }
                    ServiceInfo[] services;
                    if (pkgInfo != null && (services = pkgInfo.services) != null) {
                        for (int j = 0; j < services.length; j++) {
                            if (cmd.equals(services[j].processName)) {
                                return pkgArr[i];
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Returns -1 when reflection or the call fails; a failed lookup is retried on every call
     * because the handle stays null.
     */
    private static int getUidForPid(int pid) {
        int uid = -1;

        try {
            if (getUidMethod == null) {
                Class<?> classZ = Process.class;
                getUidMethod = classZ.getDeclaredMethod("getUidForPid", new Class<?>[]{Integer.TYPE});
                getUidMethod.setAccessible(true);
            }

            Object res = getUidMethod.invoke(null, pid);
            uid = (Integer) res;
        } catch (Exception e) {
        }

        return uid;
    }


    /**
     * Maps the raw value to an importance before returning; a missing, unreadable or non-numeric
     * file falls back to -10000, which maps to 500.
     */
    private static int readOomAdj(int pid) {
        int oom = -10000;
        if (pid <= 0) {
            oom = oomAdjToImportance(oom);
        } else {
            File proc = new File("/proc/" + pid + "/oom_adj");
            BufferedReader br = null;

            try {
                br = new BufferedReader(new FileReader(proc));
                // readLine returns null for an empty file, and the resulting NullPointerException
                // lands in the catch like any other failure.
                String val = br.readLine().trim();
                oom = Integer.parseInt(val);
                oom = oomAdjToImportance(oom);
            } catch (Exception e) {
                oom = oomAdjToImportance(oom);
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        return oom;
    }

    /**
     * Sorts an oom_adj into importance buckets: -32, -10000 and anything 9 or above give 500; 5 to
     * 8 give 300; 3 and 4 give 130; every other value, including 0 and negatives, gives 200. These
     * match ActivityManager.RunningAppProcessInfo importance constants.
     */
    private static int oomAdjToImportance(int oomAdj) {
        int importance = 500;
        if (!(oomAdj == -32 || oomAdj == -10000 || oomAdj >= 9)) {
            if (oomAdj >= 5) {
                importance = 300;
            } else if (oomAdj >= 3) {
                importance = 130;
            } else {
                importance = 200;
            }
        }
        return importance;
    }

    /**
     * Returns the first line of /proc/pid/cmdline, trimmed, or null for a non-positive pid, a
     * missing file or an empty file. trim also strips trailing NUL bytes, since it removes every
     * character at or below a space.
     */
    public static String readCmdline(int pid) {
        String cmdline = null;
        if (pid > 0) {
            File proc = new File("/proc/" + pid + "/cmdline");
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(proc));
                cmdline = br.readLine().trim();
            } catch (Exception e) {
                cmdline = null;
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        return cmdline;
    }

    /**
     * Uses the same reflective pattern as getUidForPid and returns -1 on any failure.
     */
    private static int getParentPid(int pid) {
        int ppid = -1;

        try {
            if (getParentPidMethod == null) {
                Class<?> classZ = Process.class;
                getParentPidMethod = classZ.getDeclaredMethod("getParentPid", new Class<?>[]{Integer.TYPE});
                getParentPidMethod.setAccessible(true);
            }

            Object res = getParentPidMethod.invoke(null, pid);
            ppid = (Integer) res;
        } catch (Exception e) {
        }

        return ppid;
    }


    /**
     * Returns the 22nd space-separated field of /proc/pid/stat, the process start time in clock
     * ticks after boot, or 0 when the file is missing or the field cannot be parsed.
     */
    public static final long readStartTime(int pid) {
        long time = 0;
        String statPath = "/proc/" + pid + "/stat";
        FileInputStream is = null;

        try {
            is = new FileInputStream(statPath);
        } catch (FileNotFoundException e) {
            is = null;
        }

        if (is != null) {
            InputStreamReader fileReader = null;
            BufferedReader reader = null;
            String line = null;

            try {
                fileReader = new InputStreamReader(is, "UTF-8");
                reader = new BufferedReader(fileReader);
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split(" ");
                    // Lines with fewer than 22 fields are ignored, which leaves time at 0 or at
                    // the value from an earlier line.
                    if (parts.length >= 22) {
                        String s = parts[21];
                        time = Long.valueOf(s);
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }
}
