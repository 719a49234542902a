package com.ixsavo.config.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the config service: values of the named .prop configs, read by key.
 */
public interface IConfigService extends IInterface {

    float getFloat(String key, String propertyName, float defaultValue) throws RemoteException;

    int getInt(String key, String propertyName, int defaultValue) throws RemoteException;

    long getLong(String key, String propertyName, long defaultValue) throws RemoteException;

    String getString(String key, String propertyName, String defaultValue) throws RemoteException;

    void resetConfig(String key) throws RemoteException;

    /**
     * Server side. The service runs in the app's own process, so a bound binder is always this
     * local object.
     */
    abstract class Stub extends Binder implements IConfigService {

        private static final String DESCRIPTOR = "com.ixsavo.config.service.IConfigService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConfigService asInterface(IBinder obj) {
            return obj == null ? null : (IConfigService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
