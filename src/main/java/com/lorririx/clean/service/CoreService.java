package com.lorririx.clean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service, started with an action: "action_index_files" (home start) and
 * "com.lorririx.clean.CUGD" (update check). The update check needs the update server and the file
 * index has no reader in this build, so each start ends the service.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
