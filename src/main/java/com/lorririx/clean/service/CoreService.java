package com.lorririx.clean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.guru.GuruSdk;
import org.interlaken.common.thread.TaskExecutor;

/**
 * The app's background service, started with an action: "com.lorririx.clean.CUGD" (check for an
 * update now) and the update library's scheduled operation (ACTION_SERVICE_OPERATION, index 10001)
 * ask the update server; "action_index_files" (home start) and the float window's memory actions
 * have nothing to do here (the file index has no reader in this build, and the float window keeps
 * its memory figure itself). Each start then ends the service.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("com.lorririx.clean.CUGD".equals(action) || ("ACTION_SERVICE_OPERATION".equals(action)
                && intent.getIntExtra("EXTRA_OPERATION_INDEX", 0) == 10001)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    GuruSdk.getInstance().libOperator.upgradeManager.checkUpgrade();
                }
            });
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
