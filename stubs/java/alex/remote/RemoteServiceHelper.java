package alex.remote;

import android.os.IBinder;

import org.alex.analytics.IAnalyticsService;

/**
 * Stand-in for the analytics SDK's remote service binding: no analytics service runs here, so
 * there is no binder.
 */
public final class RemoteServiceHelper {

    public static IBinder getBinder() {
        return null;
    }

    public static IAnalyticsService asService(IBinder binder) {
        return null;
    }
}
