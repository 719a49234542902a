package org.venus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the maker's activation library (not here): runs the app's scheduled operation
 * once a day.
 */
public final class Activator {

    private final Context context;

    public Activator(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
    }

    public void scheduleActivation(PendingIntent operation) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, operation);
    }
}
