package com.sellelia.aar.applock;

/**
 * Stand-in for the Google sign-in service's account manager: nothing to prepare here.
 */
public final class GpAccountManager {

    private static final GpAccountManager instance = new GpAccountManager();

    public static GpAccountManager getInstance() {
        return instance;
    }

    public void prepareReset() {
    }
}
