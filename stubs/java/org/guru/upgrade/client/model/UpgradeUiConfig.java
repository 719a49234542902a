package org.guru.upgrade.client.model;

import android.content.Context;

/**
 * Stand-in for the maker's update library (not here): the app's texts and icons for the update
 * dialog, toasts and notification, and where the download goes.
 */
public final class UpgradeUiConfig {

    public final Context context;
    public final String cacheDirPath;
    public final int titleResId, tickerResId, downloadButtonResId, startDownloadResId, notifyTitleResId,
            notifyMessageResId, noUpdateResId, updateStartResId, networkErrorResId, notifyIconResId, appIconResId;

    UpgradeUiConfig(Builder b) {
        context = b.context;
        cacheDirPath = b.cacheDirPath;
        titleResId = b.titleResId;
        tickerResId = b.tickerResId;
        downloadButtonResId = b.downloadButtonResId;
        startDownloadResId = b.startDownloadResId;
        notifyTitleResId = b.notifyTitleResId;
        notifyMessageResId = b.notifyMessageResId;
        noUpdateResId = b.noUpdateResId;
        updateStartResId = b.updateStartResId;
        networkErrorResId = b.networkErrorResId;
        notifyIconResId = b.notifyIconResId;
        appIconResId = b.appIconResId;
    }

    public static class Builder {
        protected final Context context;
        protected final String cacheDirPath;
        protected int titleResId, tickerResId, downloadButtonResId, startDownloadResId, notifyTitleResId,
                notifyMessageResId, noUpdateResId, updateStartResId, networkErrorResId, notifyIconResId, appIconResId;

        public Builder(Context context, Class<?> serviceClass, String cacheDirPath) {
            this.context = context;
            this.cacheDirPath = cacheDirPath;
        }

        public UpgradeUiConfig build() {
            return new UpgradeUiConfig(this);
        }
    }
}
