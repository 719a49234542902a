/*
 * Single loader for the boost result scene, taking its builder from NativeAdFactory under the
 * boost scene id. It records a Statistics event when a request starts, fails or an ad is bound.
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

public class BoostResultAdLoader extends AbstractAdLoader {
    /**
     * Built from the Context of the first getInstance call; later calls return it whatever context
     * they pass.
     */
    private static BoostResultAdLoader instance;

    public static BoostResultAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (BoostResultAdLoader.class) {
                instance = new BoostResultAdLoader(context);
            }
        }
        return instance;
    }

    private BoostResultAdLoader(Context context) {
        super(context);
    }

    @Override
    protected final NativeAdLoader createNativeLoader(boolean isDev) {
        // The id must match a branch in NativeAdFactory.createLoader, which returns null for
        // unknown ids.
        return NativeAdFactory.createLoader(context, "StormC-BoostRes-S-0001", isDev).a();
    }

    @Override
    protected final void onRequestFailed() {
        Statistics.recordEvent(50187);
    }

    @Override
    protected final void bindAd(NativeAd ad) {
        Statistics.recordEvent(50188);
        ad.a(adListener);
    }

    @Override
    protected final void onRequestStart() {
        Statistics.recordEvent(50186);
    }

    /**
     * Both callbacks report on the currently held nativeAd, not on the view argument, and do
     * nothing while none is held.
     */
    private NativeAd.NativeEventListener adListener = new NativeAd.NativeEventListener() {

        @Override
        public void a(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    // The a callback and the b callback each pass their own set of five event ids.
                    NativeAdStatReporter.report(ad, 50189, 50190, 50191, 50192, 50193);
                }
            }
        }

        @Override
        public void b(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    NativeAdStatReporter.report(ad, 50194, 50195, 50196, 50197, 50198);
                }
            }
        }
    };
}
