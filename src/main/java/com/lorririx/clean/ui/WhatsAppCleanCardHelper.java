/*
 * Decides whether to show a card for cleaning WhatsApp data and fills in its sizes.
 * buildWhatsAppCard uses the cached CacheScanner summary when one exists and otherwise a size from
 * cloud config, and returns the card only when shouldShowCard agrees. It starts a background scan
 * through postScanTask when there is no summary, or when the summary is too small and the last
 * check has expired. lastCheckTime, set when a scan is first posted, opens a one-hour window in
 * which a cached size of at least 10 MiB shows the card without further checks.
 */
package com.lorririx.clean.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ixsavo.config.service.RemoteConfig;
import com.teltator.taskmanager.CloudConfigHelper;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.storage.volume.StorageVolumes;
import com.lorririx.clean.widget.card.action.CardAction;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.SizeCard;
import com.lorririx.global.utils.SharePrefUtils;

import org.interlaken.common.thread.TaskExecutor;
import com.lorririx.global.utils.PackageUtils;

public final class WhatsAppCleanCardHelper {

    /**
     * Zero until the first posted scan sets it; while it is zero, isCheckExpired reports true.
     */
    public static long lastCheckTime = 0L;

    private static boolean isCheckExpired() {
        long time = System.currentTimeMillis() - lastCheckTime;
        // Expired after more than one hour, or when the clock reads earlier than the stored time.
        return time > 60L * 60L * 1000L || time < 0L;
    }

    public static CardItem buildWhatsAppCard(Context context, SizeCard card, CardAction action) {
        if (context == null || !PackageUtils.isAppInstalled(context, "com.whatsapp")) {
            return null;
        }
        CacheScanner.ScanSummary summary = CacheScanner.getSummary("com.whatsapp");
        card.action = action;
        String cloudConfigKey = CloudConfigHelper.cleanSizeKey("com.whatsapp");

        String cloudSize = CloudConfigHelper.getString(context, cloudConfigKey, null);
        if (summary != null) {
            card.totalSize = summary.remainingSize;
            card.count = summary.removedCount;
            card.junkSize = summary.removedSize;

            if (shouldShowCard(context, card.totalSize)) {
                card.visible = true;
            } else if (isCheckExpired()) {
                postScanTask(context, card);
                card = null;
            } else {
                card = null;
            }
        } else {
            // With no summary a scan is always started; its listener fills this same card object
            // later, but this call returns the card only when the cloud size qualifies.
            postScanTask(context, card);
            if (!TextUtils.isEmpty(cloudSize)) {
                try {
                    // A non-numeric cloud value throws here and results in no card.
                    card.totalSize = Long.valueOf(cloudSize);

                    if (shouldShowCard(context, card.totalSize)) {
                        card.visible = true;
                    } else {
                        card = null;
                    }
                } catch (Exception e) {
                    card = null;
                }
            } else {
                card = null;
            }
        }
        return card;
    }

    private static void postScanTask(final Context context, final SizeCard card) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                final CacheScanner scanner = CacheScanner.getInstance(context);
                CacheScanner.ScanListener listener = new CacheScanner.ScanListener(context) {
                    @Override
                    public final void onProgress(int percent, long size) {
                    }

                    @Override
                    public final void onResult(CacheScanner.ScanSummary summary) {
                        // Runs after buildWhatsAppCard has returned, so the updated sizes reach
                        // only code that still holds this card object.
                        if (summary != null) {
                            card.totalSize = summary.remainingSize;
                            card.count = summary.removedCount;
                            card.junkSize = summary.removedSize;
                        }
                    }

                    @Override
                    public final void onScanFinished() {
                        // The listener removes itself when the scan finishes, so later scans do
                        // not call it.
                        scanner.removeListener(this);
                    }
                };
                scanner.registerPackage("com.whatsapp", listener);
                scanner.startScan(StorageVolumes.getVolumes(context));
                if (lastCheckTime == 0L) {
                    lastCheckTime = System.currentTimeMillis();
                }
            }
        });
    }

    private static boolean shouldShowCard(Context context, long totalSize) {
        boolean result = false;
        int defConfig = 4320;

        int showCardAppCleanCardClick = SharePrefUtils.getInt(context, "sp_key_app_clean_card_click", 0);
        // With no positive stored click value, sizes under 10 MiB (10485760 bytes) never show the
        // card, and any larger size shows it while the last check is under an hour old.
        if (showCardAppCleanCardClick <= 0) {
            if (totalSize < 10485760L) {
                return result;
            }
            if (!isCheckExpired()) {
                return true;
            }
        }

        // The remote threshold is in MiB, default 100, and is converted to bytes before the
        // comparison.
        int config = RemoteConfig.getInt(context, "config", "home_is_show_card_app_clean_size", 100) * 1024 * 1024;
        if (totalSize < config) {
            return false;
        }

        // Stored times and intervals are in minutes
        int l = (int) SharePrefUtils.getLong(context, "sp_key_app_clean_last_clean_time", 0L);
        int now = (int) (System.currentTimeMillis() / 60000L);

        // Once a clean time is stored, the card returns after the clean interval, default 10080
        // minutes, which is also used when the config is negative; with l 1000 it shows from
        // minute 11080. Without a clean time, the not-clean interval (default 4320) is counted
        // from the stored click value instead. A clock earlier than the base time also shows the
        // card.
        if (l > 0) {
            int cfgDays = RemoteConfig.getInt(context, "config", "home_is_show_card_app_clean_interval", 10080);
            result = (cfgDays < 0 ? 10080 : cfgDays) + l <= now || now - l < 0;
        } else {
            int cfgDays = RemoteConfig.getInt(context, "config", "home_is_show_card_app_not_clean_interval", 4320);
            result = (cfgDays < 0 ? defConfig : cfgDays) + showCardAppCleanCardClick <= now || now - showCardAppCleanCardClick < 0;
        }
        return result;
    }
}
