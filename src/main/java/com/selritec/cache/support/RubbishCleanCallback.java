/*
 * Supplies the host-side services the cleaning module calls through Analytics.Host: visit
 * timestamps and keep-alive registration, ignore-list and file reads, whitelisting, result
 * screens, tuning values and the clean and upload URLs. Every RemoteConfig read here uses the
 * "rubbish" section, and its default applies when a value is unset. The whitelist manager and
 * preference storage are created on first use and then reused for the life of this object. The
 * stored context serves every call except restartHome, which uses the context passed to it.
 */
package com.selritec.cache.support;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixsavo.config.service.RemoteConfig;
import com.common.io.util.StreamUtils;
import com.teltator.root.task.WhitelistManager;
import com.teltator.taskmanager.CloudConfigHelper;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.selritec.host.api.Analytics;
import com.lorririx.clean.cpu.ui.NotificationUtils;
import com.lorririx.clean.ui.BridgeLauncher;
import com.lorririx.global.utils.LineUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.ultron.era.keepalive.KeepAliveHelper;

import java.util.List;

import org.interlaken.common.d.j;

public final class RubbishCleanCallback implements Analytics.Host {

    Analytics.Listener listener = null;
    WhitelistManager trashCleaner = null;
    private Context context = null;
    PrefStorage prefStorage = null;

    public RubbishCleanCallback(Context context) {
        this.context = context;
    }

    @Override public final String getSourceId() {
        return "520";
    }

    /**
     * Registers the caller's class hash for keep-alive. When reset is true it also stamps the
     * last-visit time, and a RubbishScanningActivity caller also stamps the last junk-clean time,
     * both in wall-clock milliseconds.
     */
    @Override public final void recordVisit(Object obj, boolean reset) {
        obj.getClass().getSimpleName();
        KeepAliveHelper.register(obj.getClass().hashCode());
        if (reset) {
            SharePrefUtils.putLong(context, "sp_key_last_visit_time", System.currentTimeMillis());
        }
        if (obj instanceof RubbishScanningActivity) {
            SharePrefUtils.putLong(context, "sp_key_last_junk_clean", System.currentTimeMillis());
        }
    }

    /**
     * Undoes recordVisit's registration by the same class hash, so the two calls pair up only for
     * instances of the same class.
     */
    @Override public final void recordActivity(Object obj) {
        obj.getClass().getSimpleName();
        KeepAliveHelper.unregister(obj.getClass().hashCode(), context.getPackageName());
    }

    /**
     * Returns null when the ignore file can't be read, because every exception is swallowed, so
     * callers must handle null.
     */
    @Override public final List<String> readIgnoreList() {
        String fileName = "scan_ignore.dat";
        List<String> ignores = null;
        try {
            ignores = LineUtils.readLines(j.a(context, fileName));
        } catch (Exception e) {}
        return ignores;
    }

    @Override public final void addToWhitelist(String pkgName) {
        if (trashCleaner == null) {
            trashCleaner = new WhitelistManager(context);
        }
        trashCleaner.addPackage(pkgName);
    }

    @Override public final void restartHome(Context context) {
        BridgeLauncher.startHomeRestart(context);
    }

    /**
     * Picks the result screen. 1001 and 1002 both open the junk result, with back-home true and
     * false respectively, and 1003 opens the special-app result. Any other code does nothing.
     */
    @Override public final void launchResult(int resultType, long size) {
        switch (resultType) {
            case 1001:
                RubbishCleanResultActivity.launch(context, size, true);
                break;

            case 1002:
                RubbishCleanResultActivity.launch(context, size, false);
                break;

            case 1003:
                SpecialAppCleanResultActivity.launch(context, size);
                break;

            default:
                break;
        }
    }

    @Override public final long getPkgCacheExpire() {
        return RemoteConfig.getLong(context, "rubbish", "pkg_cache_expire", 259200000L);
    }

    @Override public final int getFileIndexMaxLevel() {
        return RemoteConfig.getInt(context, "rubbish", "file_index_max_level", 4);
    }

    @Override public final Analytics.Storage getPrefStorage() {
        if (prefStorage == null) {
            prefStorage = new PrefStorage();
        }
        return prefStorage;
    }

    @Override public final String getCleanApiUrl() {

        String host = pickCleanHost();
        if (!TextUtils.isEmpty(host)) {
            String path = RemoteConfig.getString(context, "rubbish", "cclean.pathapi", "");
            if (!TextUtils.isEmpty(path)) {
                return "http://" + host + "/" + path;
            }
        }
        return null;
    }


    /**
     * Picks its host independently of getCleanApiUrl, so the two URLs may name different hosts.
     */
    @Override public final String getUploadApiUrl() {
        String host = pickCleanHost();
        if (!TextUtils.isEmpty(host)) {
            String path = RemoteConfig.getString(context, "rubbish", "cclean.uploadapi", "");
            if (!TextUtils.isEmpty(path)) {
                return "http://" + host + "/" + path;
            }
        }
        return null;
    }

    // picks one of the configured hosts, spreading requests by elapsed time
    private String pickCleanHost() {
        String host = null;
        int hostCnt = RemoteConfig.getInt(context, "rubbish", "cclean.host.cnt", -1);
        // A missing or non-positive count leaves host null, which the URL getters treat as not
        // configured.
        if (hostCnt > 0) {
            long seed = SystemClock.elapsedRealtime();
            // elapsedRealtime is never negative, so the index runs from 0 to hostCnt-1. With 3
            // hosts at 10007 ms it is 1, which reads key cclean.host1.
            long index = seed % hostCnt;
            host = RemoteConfig.getString(context, "rubbish", "cclean.host" + index, "");
        }
        return host;
    }

    @Override public final long getCleanCooldown() {
        return RemoteConfig.getLong(context, "rubbish", "rubbish_clean_cd", 300000L);
    }

    @Override public final void cancelNotification() {
        // Cancels notification id 1002, and does nothing when the context or the manager is
        // missing.
        if (context != null) {
            NotificationManager nm = NotificationUtils.getNotificationManager(context);
            if (nm != null) {
                nm.cancel(1002);
            }
        }
    }

    @Override public final void incrementCount(int eventId) {
        Statistics.incrementCount(eventId);
    }

    @Override
    public final void recordEvent(int event) {
        // Shifts module event ids into the host's statistics range, so event 4 is recorded as
        // 51240.
        Statistics.recordEvent(51236 + event);
    }

    @Override
    public final String readFileContent(String fileName) {
        // Returns null if the file can't be read, since any exception is swallowed.
        String content = null;
        try {
            content = StreamUtils.readAsString(j.a(context, fileName));
        } catch (Exception e) {
        }
        return content;
    }

    @Override
    public final void saveCleanSize(String pkg, long size) {
        // Stores the size as a string under a per-package key derived by CloudConfigHelper.
        String key = CloudConfigHelper.cleanSizeKey(pkg);
        CloudConfigHelper.putString(context, key, String.valueOf(size));
    }

    @Override
    public final String getCleanCloudKey() {
        return "StormC-WhatsApp-L2List-0005";
    }
}
