package com.welriren.impl.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Stand-in for the ad SDK's repeating-task holder: the alarm and the receiver of its task.
 */
public final class AlarmHelper {
    public static final String TAG = "AlarmHelper";
    public static AlarmHelper instance;

    public final Context context;
    public final AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    public BroadcastReceiver receiver;

    private AlarmHelper(Context context) {
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized AlarmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
        return instance;
    }
}
