package com.selritec.host.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache module's bridge to its host app. Screens register with it from create to destroy;
 * the rest goes to the Host the app sets (its prefs, clean cooldown, result screens, stats).
 */
public final class Analytics {

    /** What the host app does for the module. */
    public interface Host {
        String getSourceId();

        void recordVisit(Object screen, boolean reset);

        void recordActivity(Object screen);

        List<String> readIgnoreList();

        void addToWhitelist(String packageName);

        void restartHome(Context context);

        void launchResult(int resultType, long size);

        long getPkgCacheExpire();

        int getFileIndexMaxLevel();

        Storage getPrefStorage();

        String getCleanApiUrl();

        String getUploadApiUrl();

        long getCleanCooldown();

        void cancelNotification();

        void incrementCount(int eventId);

        void recordEvent(int event);

        String readFileContent(String fileName);

        void saveCleanSize(String packageName, long size);

        String getCleanCloudKey();
    }

    /** The host's key-value store. */
    public interface Storage {
        void putLong(Context context, String key, long value);

        long getLong(Context context, String key);

        void putBoolean(Context context, String key);

        boolean getBoolean(Context context, String key);
    }

    /** Told of the module's events. */
    public interface Listener {
        void onEvent(int event);
    }

    private static final Analytics instance = new Analytics();

    private final List<Object> registered = new ArrayList<Object>();

    private Host host;

    public static Analytics getInstance() {
        return instance;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Registers a screen of the module; {@code sticky} keeps it until it unregisters itself.
     */
    public synchronized void register(Object screen, boolean sticky) {
        if (!registered.contains(screen)) {
            registered.add(screen);
        }
        if (host != null) {
            host.recordVisit(screen, sticky);
        }
    }

    public synchronized void unregister(Object screen) {
        registered.remove(screen);
        if (host != null) {
            host.recordActivity(screen);
        }
    }

    public Storage getPreferences() {
        return host.getPrefStorage();
    }

    public Storage getSettings() {
        return host.getPrefStorage();
    }

    public long getCleanInterval() {
        return host.getCleanCooldown();
    }

    /** A clean ended: the host opens its result screen. */
    public void reportEvent(int resultType, long size) {
        host.launchResult(resultType, size);
    }

    public void logEvent(int event) {
        if (host != null) {
            host.recordEvent(event);
        }
    }

    public void onPageResume() {
        if (host != null) {
            host.cancelNotification();
        }
    }

    public void onExit(Context context) {
        if (host != null) {
            host.restartHome(context);
        }
    }

    public void recordCachedSize(String packageName, long size) {
        if (host != null) {
            host.saveCleanSize(packageName, size);
        }
    }

    public String readConfig(String fileName) {
        return host == null ? null : host.readFileContent(fileName);
    }

    public String getServerUrl() {
        return host == null ? null : host.getUploadApiUrl();
    }

    public String getAdUnitId() {
        return host == null ? null : host.getCleanCloudKey();
    }
}
