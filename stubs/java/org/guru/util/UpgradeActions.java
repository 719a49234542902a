package org.guru.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.qualavik.downloadlite.DownloadInfo;
import com.qualavik.downloadlite.DownloadListenerAdapter;
import com.qualavik.downloadlite.DownloadManager;

import org.guru.GuruSdk;
import org.guru.upgrade.client.model.UpgradeNotice;
import org.guru.upgrade.client.model.UpgradeUiConfig;

import java.io.File;

/**
 * Stand-in for the maker's update library (not here): downloads the new version through the
 * download library, and tells of an update in a notification.
 */
public final class UpgradeActions {

    private static final int NOTIFICATION_ID = 20001;

    public static void startDownload(Context context, UpgradeNotice notice) {
        UpgradeUiConfig ui = GuruSdk.getInstance().libOperator.upgradeManager.ui;
        DownloadManager.context = context.getApplicationContext();
        DownloadInfo.Request request = new DownloadInfo.Request();
        request.url = notice.apkUrl;
        request.fileUrl = new File(Environment.getExternalStorageDirectory(), ui.cacheDirPath).getPath()
                + File.separator + context.getPackageName() + "_" + notice.versionCode + ".apk";
        request.title = notice.title;
        DownloadManager.getInstance().download(new DownloadInfo(request), new DownloadListenerAdapter() {
        });
        ToastUtils.show(context, context.getString(ui.startDownloadResId));
    }

    public static void showNotification(Context context, UpgradeNotice notice, long when, boolean isBackground) {
        if (notice == null || !notice.hasUpdate()) {
            return;
        }
        UpgradeUiConfig ui = GuruSdk.getInstance().libOperator.upgradeManager.ui;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("update", context.getString(ui.titleResId), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "update");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(ui.notifyIconResId)
                .setTicker(context.getString(ui.tickerResId))
                .setContentTitle(notice.title != null ? notice.title : context.getString(ui.notifyTitleResId))
                .setContentText(notice.message != null ? notice.message : context.getString(ui.notifyMessageResId))
                .setWhen(when > 0 ? when : System.currentTimeMillis())
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
