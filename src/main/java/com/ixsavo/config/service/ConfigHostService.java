package com.ixsavo.config.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the {@link ConfigService} binder to clients that bind it.
 */
public class ConfigHostService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ConfigService(getApplicationContext());
    }
}
