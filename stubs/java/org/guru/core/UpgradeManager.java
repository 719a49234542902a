package org.guru.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.upgrade.client.model.UpgradeNotice;
import org.guru.upgrade.client.model.UpgradeUiConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Stand-in for the maker's update library (not here): the update check. The update server is not
 * here either; its answer is read from the file that the system property "guru.answer.file" names
 * (properties: version_code, title, message, show_type dialog|notification, apk_url, and files, a
 * comma-separated list of files beside the answer that the server delivers). An answer with a
 * version code above the app's is an update; the listener is told on the main thread.
 */
public final class UpgradeManager {

    public final Context context;
    public final UpgradeUiConfig ui;
    private final AbstractGuruLibOperator operator;
    public volatile UpgradeNotice pendingNotice;
    public volatile boolean checking;
    public UpgradeListener listener;

    public UpgradeManager(Context context, AbstractGuruLibOperator operator, UpgradeUiConfig ui) {
        this.context = context;
        this.operator = operator;
        this.ui = ui;
    }

    public void checkUpgrade() {
        checking = true;
        try {
            final UpgradeNotice notice = new UpgradeNotice();
            notice.messageResId = ui.noUpdateResId;
            String path = System.getProperty("guru.answer.file");
            File answerFile = path == null ? null : new File(path);
            if (answerFile != null && answerFile.isFile()) {
                Properties answer = new Properties();
                try (InputStreamReader in = new InputStreamReader(new FileInputStream(answerFile), StandardCharsets.UTF_8)) {
                    answer.load(in);
                }
                int latest = Integer.parseInt(answer.getProperty("version_code", "0").trim());
                int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (latest > current) {
                    notice.versionCode = latest;
                    notice.title = answer.getProperty("title");
                    notice.message = answer.getProperty("message");
                    notice.apkUrl = answer.getProperty("apk_url");
                    notice.messageResId = ui.updateStartResId;
                    notice.showType = "notification".equals(answer.getProperty("show_type"))
                            ? UpgradeNotice.ShowType.NOTIFICATION : UpgradeNotice.ShowType.DIALOG;
                }
                for (String name : answer.getProperty("files", "").split(",")) {
                    File delivered = new File(answerFile.getParentFile(), name.trim());
                    if (!name.trim().isEmpty() && delivered.isFile()) {
                        Files.copy(delivered.toPath(), new File(context.getFilesDir(), name.trim()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        operator.onFileDelivered(name.trim());
                    }
                }
            }
            pendingNotice = notice;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (notice.hasUpdate()) {
                        listener.onShowNotice(notice);
                    } else {
                        listener.onNoticeUpdated(notice);
                    }
                }
            });
        } catch (Exception e) {
            Log.w("UpgradeManager", "update check failed", e);
        } finally {
            checking = false;
        }
    }
}
