package org.galvalor.stark.interstitial.comb.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the interstitial ad SDK: keeps its listeners; no ad is ever shown, so none is
 * called.
 */
public final class InterstitialManager {

    private static final InterstitialManager instance = new InterstitialManager();

    public final List<InterstitialCallback> listeners = new ArrayList<InterstitialCallback>();

    public static InterstitialManager getInstance() {
        return instance;
    }
}
