/*
 * Feeds a loader's results into its slot's shared state. Each loaded ad goes to the front of the
 * slot's cache, becomes the current ad and gets a click handler. It is then passed to the caller's
 * listener and recorded as shown. Failures are ignored, leaving the cache and current ad as they
 * were.
 */
package org.galvalor.sdk.ads;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;

import java.util.ArrayList;

/**
 * An ad slot's loader listener: a loaded ad is kept, counted and handed on; its click goes to the
 * slot's click listener.
 */
public class AdSlotListener implements org.galvalor.stark.nativeads.listener.AdLoadListener {

    final AdSlot manager;
    final AdLoadListener loadListener;

    AdSlotListener(AdSlot manager, AdLoadListener loadListener) {
        this.manager = manager;
        this.loadListener = loadListener;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        // The cache is created on the first load; the newest ad is always at index 0.
        if (manager.adCache == null) {
            manager.adCache = new ArrayList<NativeAd>();
        }
        manager.adCache.add(0, ad);
        manager.currentAd = ad;
        ad.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override
            public void onClicked(android.view.View view) {
                // The slot's click listener is read at click time, so it may be set after the ad
                // loads. loadListener is called without a null check.
                if (manager.clickListener != null) {
                    manager.clickListener.onAdClick();
                }
                loadListener.onAdClicked();
            }
        });
        loadListener.onAdLoaded(ad);
        // This runs after the caller has the ad; recordShown only moves the slot's count from 0 to
        // 1.
        manager.recordShown(ad);
    }

    @Override
    public void onAdFailed(AdError error) {
    }
}
