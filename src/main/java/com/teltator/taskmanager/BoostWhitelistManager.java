/*
 * Keeps three kinds of state: rows of _type 103 in OptimizerProvider, a parsed optimizer.dat
 * configuration cached in static fields, and in-memory tag and launch-time maps. The public cloud
 * methods fetch the ICloudConfig interface through CloudConfigHelper and call it.
 * CloudConfigBinder implements those calls with this class's package-private statics. So
 * getCloudConfigMap ends in getOptimizerConfig, setCloudConfigValue and isCloudFlagSet reach the
 * tag map, and resetCheck, delayCheck, getCloudIntValue and isChecking reach the launch maps. With
 * no interface registered, these do nothing or return their default. Whitelist row changes bypass
 * the interface and go straight to the content resolver.
 */
package com.teltator.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorririx.clean.helper.JsonUtils;
import com.lorririx.clean.helper.OptimizerFileUtils;
import com.lorririx.clean.helper.PackageUtils;
import com.lorririx.global.utils.SharePrefUtils;

import org.stats.report.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BoostWhitelistManager {

    /**
     * Cached result of loadOptimizerConfig, returned as the same instance until getOptimizerConfig
     * decides to reload.
     */
    private static HashMap<String, List<String>> optimizerConfig = null;
    /**
     * Version of optimizer.dat at the last load that got through parsing; stays -1 until then,
     * which makes getOptimizerConfig reload on every call.
     */
    private static int configVersion = -1;

    /**
     * Tag name to package names, filled only by addPackageToTag, guarded by locking the map itself
     * and never persisted.
     */
    private static HashMap<String, List<String>> tagPackages = new HashMap();
    /**
     * Package to status: 101 when recordLaunchTime got an offset above 1, 100 otherwise;
     * getLaunchStatus reports 102 for packages never recorded.
     */
    private static HashMap<String, Integer> statusCodes = new HashMap();
    /**
     * Package to the elapsedRealtime instant its launch is taken to have happened, read by
     * isLaunchRecent against a 90,000 ms window.
     */
    private static HashMap<String, Long> launchTimes = new HashMap();

    /**
     * 获取用户添加的白名单列表
     *
     * @param context 上下文
     * @return 用户添加的白名单列表
     */
    public static List<String> getUserWhiteApps(Context context) {
        Cursor cursor = null;
        List<String> whiteApps = new ArrayList<String>();
        try {
            // Only _type 103 rows are selected; sorting by _id DESC returns the highest ids first.
            cursor = context.getContentResolver().query(OptimizerProvider.CONTENT_URI, null, String.format("%s=%s", "_type", Integer.toString(103)), null, "_id DESC");
            // Any exception here, including from a missing cursor, ends the read; the caller gets
            // the rows read so far, possibly none.
            if (cursor.moveToFirst()) {
                do {
                    whiteApps.add(cursor.getString(cursor.getColumnIndex("_pkg")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return whiteApps;
    }

    /**
     * Puts the _type 103 package list into ConfigStore under boost_user_whiteapps at most once per
     * 24 hours, tracked by a timestamp saved in SharePrefUtils under the same key.
     */
    public static void uploadUserWhiteApps(Context context) {
        List<String> whiteApps = getUserWhiteApps(context);

        // 如果whiteApps为空,则不用上传
        if (whiteApps.isEmpty()) {
            return;
        }
        // 1天内只传一次
        long lastUploadTime = SharePrefUtils.getLong(context, "boost_user_whiteapps", -1);
        long now = System.currentTimeMillis();
        // Skips only when the last upload lies strictly within the past 24 hours: with last = T,
        // now = T + 3,600,000 skips and now = T + 90,000,000 uploads; the -1 default or a stored
        // time later than now lets the upload through.
        boolean interval1Day = lastUploadTime > 0 && now > lastUploadTime && now < lastUploadTime + 24 * 3600 * 1000L;
        if (interval1Day) {
            return;
        }
        // 获取默认语言
        String countrycode = null;
        String language = null;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            language = locale.getLanguage();
            countrycode = locale.getCountry();
        }
        // 构造保存内容并上传(上面已确保whiteApps不会为空)
        JSONObject eventItem = new JSONObject();
        JsonUtils.putJsonSafely(eventItem, "timestamp", System.currentTimeMillis());
        JsonUtils.putJsonSafely(eventItem, "lang", language);
        JsonUtils.putJsonSafely(eventItem, "cn", countrycode);
        JSONArray pkgsArray = new JSONArray();
        JsonUtils.putJsonSafely(eventItem, "pkgs", pkgsArray);
        Iterator<String> iterator = whiteApps.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            pkgsArray.put(item);
        }

        // The timestamp is saved only after this put returns, so an exception here keeps the old
        // time and the next call tries again.
        ConfigStore.getInstance(context).put("boost_user_whiteapps", eventItem);
        // 更新已经传送过时间戳(1天只传一次)
        SharePrefUtils.putLong(context, "boost_user_whiteapps", now);
    }

    /**
     * 判断provider中是否已有该包名的记录
     */
    private static boolean hasWhiteAppRecord(Context context, String pkgName) {
        Cursor cursor = null;
        try {
            // Matches on _pkg alone, whatever the _type, so a row of another type for the same
            // package counts as present.
            cursor = context.getContentResolver().query(OptimizerProvider.CONTENT_URI, null, "_pkg=?", new String[]{pkgName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 添加用户的白名单
     */
    public static void addUserWhiteApp(Context context, String pkgName) {
        ContentValues values = new ContentValues();
        values.put("_pkg", pkgName);
        values.put("_type", 103);
        try {
            // Because hasWhiteAppRecord ignores _type, an existing row of any type for this
            // package is rewritten to type 103 rather than a second row being added; failures are
            // dropped silently.
            if (hasWhiteAppRecord(context, pkgName)) {
                context.getContentResolver().update(OptimizerProvider.CONTENT_URI, values, "_pkg=?", new String[]{pkgName});
            } else {
                context.getContentResolver().insert(OptimizerProvider.CONTENT_URI, values);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Deletes every row for the package regardless of _type, not only the type 103 rows.
     */
    public static void removeUserWhiteApp(Context context, String pkgName) {
        try {
            context.getContentResolver().delete(OptimizerProvider.CONTENT_URI, "_pkg=?", new String[]{pkgName});
        } catch (Exception e) {
        }
    }

    /**
     * Never returns null: no interface, a failing remote call or a result that cannot be cast to
     * HashMap all yield a new empty map.
     */
    public static synchronized HashMap<String, List<String>> getCloudConfigMap(Context context) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        HashMap<String, List<String>> cloudConfig = null;
        if (cfg == null) {
            cloudConfig = new HashMap<String, List<String>>();
        } else {
            try {
                cloudConfig = (HashMap<String, List<String>>) cfg.getAll();
            } catch (Exception ignore) {
                cloudConfig = new HashMap<String, List<String>>();
            }
        }
        return cloudConfig;
    }

    /**
     * Reloads when there is no cache, the cache is empty, the stored optimizer.dat version is
     * newer than the parsed one, or nothing has been parsed yet; otherwise every caller gets the
     * same map instance.
     */
    static synchronized HashMap<String, List<String>> getOptimizerConfig(Context context) {
        if (null == optimizerConfig || optimizerConfig.isEmpty()
                || OptimizerFileUtils.getFileVersion(context, "optimizer.dat") > configVersion
                || configVersion < 0) {
            optimizerConfig = loadOptimizerConfig(context);
        }
        return optimizerConfig;
    }

    /**
     * Returns installed packages whose sharedUserId is in criticalUidList; packages without a
     * shared user id are skipped, and a null or empty install list gives an empty result.
     */
    private static List<String> findSharedUidPackages(List<String> criticalUidList, List<PackageInfo> installedPackages) {
        List<String> criticalPackages = new ArrayList<String>();
        if (null != installedPackages && !installedPackages.isEmpty()) {
            for (PackageInfo pkg : installedPackages) {
                if (!TextUtils.isEmpty(pkg.sharedUserId) && criticalUidList.contains(pkg.sharedUserId)) {
                    criticalPackages.add(pkg.packageName);
                }
            }
        }
        return criticalPackages;
    }

    private static List<String> findSystemAppPackages(List<PackageInfo> installedPackages) {
        List<String> systemAppPackages = new ArrayList<String>();
        if (null != installedPackages && !installedPackages.isEmpty()) {
            for (PackageInfo pkg : installedPackages) {
                if (null != pkg && null != pkg.applicationInfo) {
                    // A package must be both a system app (preinstalled or updated system) and
                    // persistent; a system app without FLAG_PERSISTENT is not added.
                    boolean isSysApp = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || (pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                    boolean isPersistent = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0;
                    if (isSysApp && isPersistent) {
                        systemAppPackages.add(pkg.packageName);
                    }
                }
            }
        }
        return systemAppPackages;
    }

    /**
     * Returns installed package names that start with any listed prefix, each name once even when
     * several prefixes match; an empty prefix matches every package.
     */
    private static List<String> findPackagesByPrefix(List<String> nonCriticalPrefixList, List<PackageInfo> installedPackages) {
        List<String> unimportPackages;
        if (nonCriticalPrefixList.isEmpty()) {
            // The shared immutable empty list; the caller only reads it through addAll, so it is
            // never modified.
            unimportPackages = Collections.EMPTY_LIST;
        } else {
            unimportPackages = new ArrayList<String>();
            if (null != installedPackages && !installedPackages.isEmpty()) {
                for (PackageInfo pkg : installedPackages) {
                    if (!TextUtils.isEmpty(pkg.packageName)) {
                        for (String ugPrx : nonCriticalPrefixList) {
                            if (pkg.packageName.startsWith(ugPrx)) {
                                unimportPackages.add(pkg.packageName);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return unimportPackages;
    }

    /**
     * Appends each element of the named array to blankItem; a missing key leaves the list
     * unchanged, while a value that is not an array throws and ends the whole parse in
     * loadOptimizerConfig.
     */
    private static void parseStringArray(JSONObject json, String name, List<String> blankItem) throws Exception {
        if (json.has(name)) {
            JSONArray jsonArray = json.getJSONArray(name);
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    blankItem.add(jsonArray.getString(i));
                }
            }
        }
    }

    /**
     * The returned map always holds its twelve keys, even when reading or parsing fails;
     * exceptions are swallowed and the lists keep whatever was added before the failure.
     */
    private static synchronized HashMap<String, List<String>> loadOptimizerConfig(Context context) {
        HashMap<String, List<String>> tmpConfig = new HashMap<String, List<String>>();
        List<String> im = new ArrayList<String>();
        tmpConfig.put("im", im);
        List<String> music = new ArrayList<String>();
        tmpConfig.put("music", music);
        List<String> criticalPackages = new ArrayList<String>();
        tmpConfig.put("criticalPackage", criticalPackages);
        List<String> criticalUidList = new ArrayList<String>();
        tmpConfig.put("criticalUid", criticalUidList);
        List<String> alarm = new ArrayList<String>();
        tmpConfig.put("alarm", alarm);
        List<String> group = new ArrayList<String>();
        tmpConfig.put("group", group);
        List<String> nonCriticalPrefixList = new ArrayList<String>();
        tmpConfig.put("nonCriticalPackage", nonCriticalPrefixList);
        // Prefixes from nonCriticalPackage2 stay out of the returned map; they only select
        // installed packages to add to nonCriticalPackage.
        List<String> unimportPrefixList = new ArrayList<String>();
        List<String> cg = new ArrayList<String>();
        tmpConfig.put("cg", cg);
        List<String> nc1 = new ArrayList<String>();
        tmpConfig.put("nc1", nc1);
        List<String> nc2 = new ArrayList<String>();
        tmpConfig.put("nc2", nc2);
        List<String> ug = new ArrayList<String>();
        tmpConfig.put("ug", ug);
        List<String> cp = new ArrayList<String>();
        tmpConfig.put("cp", cp);
        try {
            // Content is taken from a newer cloud copy, the versioned file
            // optimizer.dat_<version>, or loadContent, in that order of preference.
            int version = OptimizerFileUtils.getFileVersion(context, "optimizer.dat");
            String content = null;
            boolean updated = false;
            // 判断上次安装apk的版本和最新写入的版本之间的关系
            boolean isOldVerApk = !"1.0.6.1002".equals(SharePrefUtils.getString(context, "build_" + "optimizer.dat", null));
            int table_version = version;
            if (isOldVerApk) {
                String cloudContent = OptimizerFileUtils.getCloudContent(context, "optimizer.dat");
                int cloudversion = cloudContent != null ? OptimizerFileUtils.parseVersion(cloudContent) : -1;
                // 云端版本大于本地版本
                if (cloudversion > version) {
                    // loadContent may change the recorded version; if it now equals the cloud
                    // version the loaded content is used, otherwise table_version follows the
                    // reloaded version into the file check below.
                    content = OptimizerFileUtils.loadContent(context, "optimizer.dat");
                    int updateversion = OptimizerFileUtils.getFileVersion(context, "optimizer.dat");
                    table_version = updateversion;
                    if (updateversion == cloudversion) {
                        // 删除老的版本，直接使用已读取的内容
                        File file = new File(context.getFilesDir(), "optimizer.dat" + "_" + version);
                        if (file.exists()) {
                            file.delete();
                        }
                        updated = true;
                    }
                }
            }

            if (!updated) {
                // 存在有效文件版本(防止部分读取)，从文件中读取
                if (table_version >= 0) {
                    File file = new File(context.getFilesDir(), "optimizer.dat" + "_" + table_version);
                    // The versioned file is rejected when missing, unreadable, or when the version
                    // inside differs from the one in its name, e.g. optimizer.dat_5 holding
                    // version 4.
                    if (!file.exists() || (content = OptimizerFileUtils.readFile(file)) == null || OptimizerFileUtils.parseVersion(content) != table_version) {
                        // 删除文件
                        if (file.exists()) {
                            file.delete();
                        }
                        // 清空该链接对应的记录
                        String url = SharePrefUtils.getString(context, "url_" + "optimizer.dat", null);
                        if (!TextUtils.isEmpty(url)) {
                            SharePrefUtils.putString(context, "urlh_" + String.valueOf(url.hashCode()), "");
                        }
                        // 文件无效，重新读取内容
                        content = OptimizerFileUtils.loadContent(context, "optimizer.dat");
                    }
                } else {
                    // 没有有效文件版本，直接读取内容
                    content = OptimizerFileUtils.loadContent(context, "optimizer.dat");
                }
            }
            // With no content nothing is parsed and configVersion keeps its previous value.
            if (content != null) {
                JSONObject json = new JSONObject(content);
                parseStringArray(json, "cg", cg);
                parseStringArray(json, "nc1", nc1);
                parseStringArray(json, "nc2", nc2);
                parseStringArray(json, "ug", ug);
                parseStringArray(json, "music", music);
                parseStringArray(json, "im", im);
                parseStringArray(json, "criticalPackage", criticalPackages);
                parseStringArray(json, "criticalUid", criticalUidList);
                parseStringArray(json, "alarm", alarm);
                parseStringArray(json, "group", group);
                parseStringArray(json, "nonCriticalPackage", nonCriticalPrefixList);
                parseStringArray(json, "nonCriticalPackage2", unimportPrefixList);
                parseStringArray(json, "cp", cp);
                List<PackageInfo> installedPackages = PackageUtils.getInstalledPackages(context);
                // Both additions go to the front, giving system persistent apps, then shared-uid
                // matches, then names from the file; addAll keeps duplicates, so a package found
                // twice appears twice.
                criticalPackages.addAll(0, findSharedUidPackages(criticalUidList, installedPackages));
                criticalPackages.addAll(0, findSystemAppPackages(installedPackages));
                // Example: nonCriticalPackage2 ["com.example."] with com.example.app installed
                // puts com.example.app ahead of the entries read from nonCriticalPackage.
                nonCriticalPrefixList.addAll(0, findPackagesByPrefix(unimportPrefixList, installedPackages));
                // 标识optimizerConfig解析的版本
                configVersion = OptimizerFileUtils.getFileVersion(context, "optimizer.dat");
            }
        } catch (Exception e) {
        }
        return tmpConfig;
    }

    /**
     * Adds pkg under tag once; an empty pkg or tag is ignored. Reached from setCloudConfigValue
     * via CloudConfigBinder.saveString, where the key is the package and the value the tag.
     */
    static void addPackageToTag(String pkg, String tag) {
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(tag)) {
            synchronized (tagPackages) {
                List<String> pkgs = tagPackages.get(tag);
                if (null == pkgs) {
                    pkgs = new ArrayList<String>();
                    tagPackages.put(tag, pkgs);
                }
                if (!pkgs.contains(pkg)) {
                    pkgs.add(pkg);
                }
            }
        }
    }

    /**
     * True only when pkg was added under tag; empty arguments or an unknown tag give false.
     */
    static boolean isPackageInTag(String pkg, String tag) {
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(tag)) {
            synchronized (tagPackages) {
                List<String> pkgs = tagPackages.get(tag);
                if (null == pkgs) {
                    return false;
                }
                return pkgs.contains(pkg) ? true : false;
            }
        }
        return false;
    }

    /**
     * Forwards to the interface's saveString; with no interface or a failed call nothing happens.
     */
    public static void setCloudConfigValue(Context context, String key, String value) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        if (null != cfg) {
            try {
                cfg.saveString(key, value);
            } catch (Exception ignore) {

            }

        }
    }

    /**
     * False when there is no interface or the call fails.
     */
    public static boolean isCloudFlagSet(Context context, String key, String value) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        boolean iscloudOn = false;
        if (null != cfg) {
            try {
                iscloudOn = cfg.matchesValue(key, value);
            } catch (Exception ignore) {

            }
        }
        return iscloudOn;
    }

    /**
     * uptimeMillis is how long ago the launch happened: the stored time is elapsedRealtime minus
     * it, with status 101 above 1 and 100 otherwise. resetCheck passes 0 and delayCheck 45000.
     */
    static void recordLaunchTime(String targetPkg, long uptimeMillis) {
        if (!TextUtils.isEmpty(targetPkg)) {
            synchronized (statusCodes) {
                if (uptimeMillis > 1) {
                    statusCodes.put(targetPkg, 101);
                } else {
                    statusCodes.put(targetPkg, 100);
                }
            }
            synchronized (launchTimes) {
                launchTimes.put(targetPkg, SystemClock.elapsedRealtime() - uptimeMillis);
            }
        }
    }

    /**
     * Returns the stored status, or 102 for a package never passed to recordLaunchTime.
     */
    static int getLaunchStatus(String pkgName) {
        synchronized (statusCodes) {
            if (statusCodes.containsKey(pkgName)) {
                return statusCodes.get(pkgName);
            } else {
                return 102;
            }
        }
    }

    /**
     * Defaults to 102, the value getLaunchStatus gives for unknown packages, when there is no
     * interface or the call fails.
     */
    public static int getCloudIntValue(Context context, String key) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        int iscloudOn = 102;
        if (null != cfg) {
            try {
                iscloudOn = cfg.getInt(key);
            } catch (Exception ignore) {

            }
        }
        return iscloudOn;
    }

    static boolean isLaunchRecent(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            synchronized (launchTimes) {
                if (null != launchTimes.get(pkgName)) {
                    long recentTime = launchTimes.get(pkgName);
                    long now = SystemClock.elapsedRealtime();
                    // Strictly after the stored time and at most 90,000 ms later: after resetCheck
                    // (offset 0) the window lasts 90 s from the next millisecond, after delayCheck
                    // (offset 45000) only 45 s remain.
                    if (now > recentTime && now <= recentTime + 90000) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Via putLong, records the package named by key as launched now with status 100.
     */
    public static void resetCheck(Context context, String key) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        if (null != cfg) {
            try {
                cfg.putLong(key, 0L);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Records the package as launched 45,000 ms ago with status 101, leaving 45 s of the 90 s
     * recent window.
     */
    public static void delayCheck(Context context, String key) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        if (null != cfg) {
            try {
                cfg.putLong(key, 45000);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * CloudConfigBinder maps updateFlag to isLaunchRecent and ignores the true and -1 arguments;
     * false with no interface or on failure.
     */
    public static boolean isChecking(Context context, String key) {
        ICloudConfig cfg = CloudConfigHelper.getCloudConfig(context);
        boolean checking = false;
        if (null != cfg) {
            try {
                checking = cfg.updateFlag(key, true, -1);
            } catch (Exception ignore) {
            }
        }
        return checking;
    }
}
