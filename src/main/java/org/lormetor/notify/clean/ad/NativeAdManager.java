/*
 * Keeps one process-wide manager that builds a new loader for each loadAd call, stores the last ad
 * that loaded and passes success or failure to the caller's listener. Only the latest listener is
 * kept, and the callback reads that field when it fires. A later call therefore sends the results
 * of earlier loads to the newer listener.
 */
package org.lormetor.notify.clean.ad;

import android.content.Context;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

/**
 * Loads the notification clean's native ad for a placement and keeps the one it got.
 */
public final class NativeAdManager {

    private static NativeAdManager instance;

    private final Context context;
    public NativeAd nativeAd;
    public NativeAdLoader adLoader;
    public AdLoadListener loadListener;

    private NativeAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NativeAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdManager(context);
        }
        return instance;
    }

    public void loadAd(String placement, AdLoadListener listener) {
        // Stored before the load starts so the callback can find it.
        loadListener = listener;
        adLoader = new NativeAdLoader.Builder(context, placement).build();
        adLoader.a(new org.galvalor.stark.nativeads.listener.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Kept even when no listener is set, so the ad stays available on the manager.
                nativeAd = ad;
                if (loadListener != null) {
                    loadListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                if (loadListener != null) {
                    loadListener.onAdLoadFailed();
                }
            }
        });
        adLoader.a.a();
    }
}
