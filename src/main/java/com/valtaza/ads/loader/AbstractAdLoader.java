/*
 * Holds at most one native ad per instance and passes load results to registered listeners. loadAd
 * either reuses the held ad, binding it and notifying at once, or creates a library loader through
 * createNativeLoader on first need and starts a request. The request's callback stores, notifies
 * and binds a new ad, or reports the error and calls onRequestFailed. Subclasses supply the loader
 * and the start, failure and bind hooks, and destroy detaches the callback and may release the ad.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.AdLoadListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.AdError;

public abstract class AbstractAdLoader {

    /**
     * Set only by the request callback; the reuse path in loadAd reads it, and destroy clears it
     * only when one of e(), f(), g() or h() is true.
     */
    public NativeAd nativeAd;
    public Context context;
    List<AdLoadListener> listeners;
    /**
     * Created on the first request that needs it and kept afterwards; nothing here resets it to
     * null.
     */
    private NativeAdLoader loader;

    public AbstractAdLoader(Context context) {
        this.context = context;
        this.listeners = new ArrayList<>(5);
    }

    protected abstract NativeAdLoader createNativeLoader(boolean isDev);

    protected abstract void onRequestFailed();

    protected abstract void bindAd(NativeAd ad);

    protected abstract void onRequestStart();

    /**
     * Duplicate registrations are ignored, judged by equals, so each listener hears an event once.
     */
    public final void addListener(AdLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(AdLoadListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The size is read once before the loop; null entries are skipped.
     */
    final void notifyAdLoaded(NativeAd ad) {
        if (!listeners.isEmpty()) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                AdLoadListener loadListener = listeners.get(i);
                if (loadListener != null) {
                    loadListener.a(ad);
                }
            }
        }
    }

    public final void loadAd(final boolean isDev) {
        // Reuse path: a held ad for which e() and f() both return false is bound and reported
        // again with no request.
        if (nativeAd != null && !nativeAd.e() && !nativeAd.f()) {
            bindAd(nativeAd);
            notifyAdLoaded(nativeAd);
        } else if (loader == null || !loader.a.b()) {
            if (loader == null) {
                loader = createNativeLoader(isDev);
            }
            loader.a(new AdLoadListener() {
                @Override
                public void a(NativeAd ad) {
                    // The ad is stored before notifying, so listeners calling getNativeAd see it;
                    // a null ad becomes a NETWORK_NO_FILL error.
                    if (ad != null) {
                        nativeAd = ad;
                        notifyAdLoaded(ad);
                        bindAd(ad);
                    } else {
                        a(AdError.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void a(AdError error) {
                    if (!listeners.isEmpty()) {
                        int size = listeners.size();
                        for (int i = 0; i < size; i++) {
                            AdLoadListener loadListener = listeners.get(i);
                            if (loadListener != null) {
                                loadListener.a(error);
                            }
                        }
                    }
                    onRequestFailed();
                }
            });
            // The callback is set before loader.a.a() is called, and onRequestStart runs after
            // that call.
            loader.a.a();
            onRequestStart();
        }
    }

    public final NativeAd getNativeAd() {
        return (nativeAd == null || nativeAd.f()) ? null : nativeAd;
    }

    public final void destroy() {
        if (loader != null && !loader.a.b()) {
            loader.a(null);
            loader.a.c();
        }

        // If none of the four checks is true, the ad survives destroy and the next loadAd can
        // reuse it.
        if (nativeAd != null && (nativeAd.e()
                || nativeAd.f() || nativeAd.g() || nativeAd.h())) {
            nativeAd.a((View) null);
            nativeAd.a((NativeAd.NativeEventListener) null);
            nativeAd.i();
            nativeAd = null;
        }
    }

}
