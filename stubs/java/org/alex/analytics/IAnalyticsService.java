package org.alex.analytics;

import android.os.RemoteException;

/**
 * Stand-in for the analytics SDK's remote service interface.
 */
public interface IAnalyticsService {
    void flush(String tag) throws RemoteException;
}
