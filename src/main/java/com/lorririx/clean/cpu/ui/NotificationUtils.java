/*
 * Returns the system NotificationManager obtained from the given context through getSystemService.
 */
package com.lorririx.clean.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
