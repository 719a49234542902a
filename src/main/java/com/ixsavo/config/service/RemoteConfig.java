/*
 * Each getter asks getService for an IConfigService and returns its value, or the caller's default
 * on any exception. The first call starts a bind to ConfigHostService, and its connection fills
 * the shared static service field. Until that arrives, every call gets a fresh ConfigService built
 * on the application context, so answers never wait for the bind.
 */
package com.ixsavo.config.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Client of the config service: reads a property of one of the named configs ("config",
 * "common_prop", "rubbish", ...), or the caller's default when it is missing or unreadable. Until
 * the service is bound, a local {@link ConfigService} answers.
 */
public final class RemoteConfig {

    private static IConfigService service;
    private static boolean binding;

    private static synchronized IConfigService getService(Context context) {
        final Context appContext = context.getApplicationContext();
        // binding is set once and never cleared, so bindService runs only on the first call, even
        // after a disconnect.
        if (!binding) {
            binding = true;
            appContext.bindService(new Intent(appContext, ConfigHostService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // asInterface casts whatever object the binder holds under the Stub
                    // descriptor; a null binder gives null, which keeps the local fallback in use.
                    service = IConfigService.Stub.asInterface(binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // After a disconnect, calls fall back to local ConfigService instances again.
                    service = null;
                }
            }, Context.BIND_AUTO_CREATE);
        }
        // The connection callback arrives later on the main thread, so a call made right after the
        // first bind still gets a local instance.
        return service != null ? service : new ConfigService(appContext);
    }

    public static int getInt(Context context, String key, String propertyName, int defaultValue) {
        try {
            // Catching Exception covers RemoteException as well as any failure in the lookup
            // itself; the other three getters follow the same pattern.
            return getService(context).getInt(key, propertyName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(Context context, String key, String propertyName, long defaultValue) {
        try {
            return getService(context).getLong(key, propertyName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String key, String propertyName, float defaultValue) {
        try {
            return getService(context).getFloat(key, propertyName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String propertyName, String defaultValue) {
        try {
            return getService(context).getString(key, propertyName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
