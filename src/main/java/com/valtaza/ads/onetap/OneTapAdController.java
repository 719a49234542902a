/*
 * Provides the one-tap result screen's native-ad hooks to AbstractAdLoader, as a process-wide
 * singleton. The loader comes from NativeAdFactory with a fixed placement string. Request start
 * and request failure each record one event. Binding an ad records a further event and attaches a
 * shared listener that records impressions and clicks per ad network.
 */
package com.valtaza.ads.onetap;

import android.content.Context;
import android.view.View;

import com.valtaza.ads.loader.AbstractAdLoader;
import com.valtaza.ads.request.NativeAdFactory;
import com.valtaza.ads.stats.NativeAdStatReporter;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

/**
 * One tap广告加载控制器
 */
public class OneTapAdController extends AbstractAdLoader {

    private static OneTapAdController instance;

    /**
     * The singleton is created on the first call that finds it null. The context given at that
     * point is the one handed to the parent constructor.
     */
    public static OneTapAdController getInstance(Context context) {

        if (instance == null) {
            synchronized (OneTapAdController.class) {
                instance = new OneTapAdController(context);
            }
        }

        return instance;
    }

    private OneTapAdController(Context context) {
        super(context);
    }

    @Override
    protected final NativeAdLoader createNativeLoader(boolean isPreLoad) {
        // The same placement string and false flag are used whether or not isPreLoad is set.
        return NativeAdFactory
                .createLoader(context, "StormC-OneTapRes-S-0004", false).build();
    }

    @Override
    protected final void onRequestStart() {
        Statistics.recordEvent(50213);
    }

    @Override
    protected final void onRequestFailed() {
        Statistics.recordEvent(50212);
    }

    @Override
    protected final void bindAd(NativeAd nativeAd) {
        Statistics.recordEvent(50214);
        // The listener is attached to the ad passed in, after the bind event has been recorded.
        nativeAd.setNativeEventListener(clickListener);
    }

    /**
     * One listener object is shared by every bound ad. When an event fires it reads the inherited
     * nativeAd field, not the ad given to bindAd, and records nothing while that field is null.
     */
    private NativeAd.NativeEventListener clickListener = new NativeAd.NativeEventListener() {
        @Override
        public final void onImpressed(View view) {
            if (nativeAd != null) {
                NativeAdStatReporter.recordByAdType(nativeAd,
                        50215,
                        50216,
                        50217,
                        50218,
                        50219);
            }
        }

        @Override
        public final void onClicked(View view) {
            if (nativeAd != null) {
                NativeAdStatReporter.recordByAdType(nativeAd,
                        50220,
                        50221,
                        50222,
                        50223,
                        50224);
            }
        }
    };
}
