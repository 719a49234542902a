package org.enceladus.appexit.callback;

/**
 * Stand-in for the exit-clean SDK's statistics hook: the app hands one in, the SDK reports its event ids.
 */
public interface AppExitStatisticsCallback {
    void logEvent(int eventId);
}
