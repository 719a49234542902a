package org.lormetor.notify.clean.callback;

/** Where the notification clean's events go. */
public interface CleanNotifyStatisticsCallback {

    void logEvent(int eventId);
}
