package com.ultron.rv3.core;

import android.os.RemoteException;

/**
 * Stand-in for the root SDK's manager: this phone has no root, so it has nothing to do.
 */
public final class RootManager {

    public void prepareRoot() throws RemoteException {
    }

    public void revokeRoot() throws RemoteException {
    }
}
