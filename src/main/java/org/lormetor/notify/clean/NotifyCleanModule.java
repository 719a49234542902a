package org.lormetor.notify.clean;

import org.lormetor.notify.clean.callback.CleanNotifyStatisticsCallback;
import org.lormetor.notify.clean.callback.LockStatusChecker;

/**
 * The notification clean module's hooks, set by the app at start.
 */
public final class NotifyCleanModule {

    public static LockStatusChecker lockStatusChecker;
    public static CleanNotifyStatisticsCallback statisticsCallback;
}
