/*
 * Process-wide singleton that drives the periodic strategy ticks. The first getInstance call
 * registers a StrategyReceiver for the strategy-task action on the application context. It also
 * schedules an inexact repeating RTC_WAKEUP broadcast of that action. On each broadcast the
 * receiver calls onTick on every listener in the listeners set, and StrategyManager adds its
 * refresher to that set.
 */
package com.welriren.impl.strategy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welriren.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Strategy alarm.
 */
public final class StrategyAlarm {

    private static StrategyAlarm instance;

    /**
     * Package-private so StrategyManager can add to it and StrategyReceiver can iterate it; being
     * a set, adding the same listener twice keeps one entry.
     */
    Set<StrategyListener> listeners;
    private Context context;
    private AlarmManager alarmManager;

    private StrategyAlarm(Context context) {
        // The application context lives as long as the process, so the receiver registration and
        // the PendingIntent below do not depend on the caller's component.
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        this.listeners = new HashSet<>();
        new HashSet<>();

        StrategyReceiver strategyReceiver = new StrategyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.alarm.TimeTicker.StrategyTask");
        this.context.registerReceiver(strategyReceiver, intentFilter);

    }

    /**
     * Synchronized, so only one instance, one receiver and one repeating alarm are ever created
     * per process.
     */
    public static synchronized StrategyAlarm getInstance(Context context) {
        if (instance == null) {
            instance = new StrategyAlarm(context);

            //start
            Intent i = new Intent();
            i.setAction("com.action.alarm.TimeTicker.StrategyTask");
            PendingIntent strategyPendingIntent = null;
            try {
                // The first trigger is the current time, so a tick arrives almost at once. The
                // period is 4.32E07 ms (12 h) plus up to another 12 h; a draw of 0.25 gives
                // 1.08E07 + 4.32E07 = 5.4E07 ms, which is 15 h.
                strategyPendingIntent = PendingIntent.getBroadcast(instance.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // repeat every 12 to 24 hours
                instance.alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (long) (Math.random() * 4.32E07 + 4.32E07), strategyPendingIntent);
            } catch (Exception e) {
                // A failure here is not retried, because the instance is already set and later
                // calls skip this block.
                LogUtil.out("wtr", "StartAlarm error: " + e.toString());
            }
        }
        return instance;
    }

    public interface StrategyListener {
        void onTick();
    }

}
