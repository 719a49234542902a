/*
 * Logs events through the "UserScene" logger and can ask the remote analytics service to flush
 * them.
 */
package com.talmetec;

import alex.remote.RemoteServiceHelper;

import android.os.Bundle;
import android.os.RemoteException;

import org.alex.analytics.Analytics;
import org.alex.analytics.IAnalyticsService;
import org.alex.analytics.core.logging.BaseLogger;
import org.alex.analytics.core.logging.impl.EventLogger;

public final class UserSceneTracker {
    private static EventLogger logger = EventLogger.getLogger("UserScene");

    public static void logEvent(int i, Bundle bundle) {
        if (logger != null) {
            logger.logEvent(i, bundle);
        }
    }

    // Loggers with an explicit-only policy are flushed on request through the remote service.
    public static void flushPendingEvents() {
        if (logger != null) {
            BaseLogger baseLogger = logger;
            // A flush is requested only when the logger's policy equals the EXPLICIT_ONLY ordinal;
            // loggers with any other policy are left alone.
            if (baseLogger.policy == Analytics.UploadPolicy.EXPLICIT_ONLY.ordinal()) {
                try {
                    // The remote service may be absent. A RemoteException is swallowed, so
                    // flushing is best effort.
                    IAnalyticsService remote = RemoteServiceHelper.asService(RemoteServiceHelper.getBinder());
                    if (remote != null) {
                        remote.flush(baseLogger.tag);
                    }
                } catch (RemoteException e) {
                }
            }
        }
    }
}
