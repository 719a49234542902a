package org.galvalor.sdk.ads;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;

import java.util.ArrayList;

/**
 * The charging slot's loader listener: a loaded ad is kept, counted and handed on; its click goes
 * to the slot's click listener.
 */
public final class ChargingAdManager$1 implements org.galvalor.stark.nativeads.listener.AdLoadListener {

    final ChargingAdManager manager;
    final AdLoadListener loadListener;

    public ChargingAdManager$1(ChargingAdManager manager, AdLoadListener loadListener) {
        this.manager = manager;
        this.loadListener = loadListener;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        if (manager.adCache == null) {
            manager.adCache = new ArrayList<NativeAd>();
        }
        manager.adCache.add(0, ad);
        manager.currentAd = ad;
        ad.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override
            public void onClicked(android.view.View view) {
                if (manager.clickListener != null) {
                    manager.clickListener.onAdClick();
                }
                loadListener.onAdClicked();
            }
        });
        loadListener.onAdLoaded(ad);
        manager.recordShown(ad);
    }

    @Override
    public void onAdFailed(AdError error) {
    }
}
