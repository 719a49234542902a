/*
 * Single loader for the clean result scene, taking its builder from NativeAdFactory under the
 * clean scene id. It records a Statistics event when a request starts, fails or an ad is bound.
 * Each bound ad gets a shared listener whose two view callbacks report through
 * NativeAdStatReporter.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import android.view.View;

import com.valtaza.ads.request.NativeAdFactory;
import com.valtaza.ads.stats.NativeAdStatReporter;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

public class CleanResultAdLoader extends AbstractAdLoader {
    /**
     * Created by the first getInstance call with that call's Context; any later context argument
     * is ignored.
     */
    private static CleanResultAdLoader instance;

    public static CleanResultAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanResultAdLoader.class) {
                instance = new CleanResultAdLoader(context);
            }
        }
        return instance;
    }

    private CleanResultAdLoader(Context context) {
        super(context);
    }

    @Override
    protected final NativeAdLoader createNativeLoader(boolean isDev) {
        // This scene id selects the clean branch of NativeAdFactory.createLoader; an id with no
        // branch yields null there.
        return NativeAdFactory.createLoader(context, "StormC-CleanRes-S-0002", isDev).a();
    }

    @Override
    protected final void onRequestFailed() {
        Statistics.recordEvent(50200);
    }

    @Override
    protected final void bindAd(NativeAd ad) {
        Statistics.recordEvent(50201);
        ad.a(adListener);
    }

    @Override
    protected final void onRequestStart() {
        Statistics.recordEvent(50199);
    }

    /**
     * Callbacks read the loader's held nativeAd rather than the passed view, and skip reporting
     * when it is null.
     */
    private NativeAd.NativeEventListener adListener = new NativeAd.NativeEventListener() {

        @Override
        public void a(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    NativeAdStatReporter.report(ad, 50202, 50203, 50204, 50205, 50206);
                }
            }
        }

        @Override
        public void b(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    // Uses a set of five ids distinct from the a callback.
                    NativeAdStatReporter.report(ad, 50207, 50208, 50209, 50210, 50211);
                }
            }
        }
    };
}
