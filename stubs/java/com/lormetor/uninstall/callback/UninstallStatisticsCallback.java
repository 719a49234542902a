package com.lormetor.uninstall.callback;

/**
 * Stand-in for the uninstall-feedback SDK's statistics hook: the app hands one in, the SDK reports its event ids.
 */
public interface UninstallStatisticsCallback {
    void logEvent(int eventId);
}
