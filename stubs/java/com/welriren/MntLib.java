package com.welriren;

import com.welriren.impl.ad.AdManager;

/**
 * Stand-in for the ad SDK's entry: a load goes to the SDK's AdManager.
 */
public final class MntLib {

    public static void load(MntBuild build) {
        AdManager.loadAd(build);
    }
}
