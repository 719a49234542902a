package org.enceladus.callshow.callback;

/**
 * Stand-in for the call-show SDK's statistics hook: the app hands one in, the SDK reports its event ids.
 */
public interface CallShowStatisticsCallback {
    void logEvent(int eventId);
}
