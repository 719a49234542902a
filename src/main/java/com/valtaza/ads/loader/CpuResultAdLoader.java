/*
 * Single loader for the CPU result scene, taking its builder from NativeAdFactory under the CPU
 * scene id. It records a Statistics event when a request starts, fails or an ad is bound. Each
 * bound ad gets a shared listener whose two view callbacks report through NativeAdStatReporter.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import android.view.View;

import com.valtaza.ads.request.NativeAdFactory;
import com.valtaza.ads.stats.NativeAdStatReporter;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

public class CpuResultAdLoader extends AbstractAdLoader {
    /**
     * Set once by getInstance from the first Context given and returned unchanged afterwards.
     */
    private static CpuResultAdLoader instance;

    public static CpuResultAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (CpuResultAdLoader.class) {
                instance = new CpuResultAdLoader(context);
            }
        }
        return instance;
    }

    private CpuResultAdLoader(Context context) {
        super(context);
    }

    @Override
    protected final NativeAdLoader createNativeLoader(boolean isDev) {
        // Selects the CPU branch of NativeAdFactory.createLoader, where a and b follow the
        // top-banner setting rather than isDev.
        return NativeAdFactory.createLoader(context, "StormC-CpuRes-S-0003", isDev).a();
    }

    @Override
    protected final void onRequestFailed() {
        Statistics.recordEvent(50174);
    }

    @Override
    protected final void bindAd(NativeAd ad) {
        Statistics.recordEvent(50175);
        ad.a(adListener);
    }

    @Override
    protected final void onRequestStart() {
        Statistics.recordEvent(50173);
    }

    /**
     * Reports are made for the held nativeAd, not for the view passed in; nothing happens when no
     * ad is held.
     */
    private NativeAd.NativeEventListener adListener = new NativeAd.NativeEventListener() {

        @Override
        public void a(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    NativeAdStatReporter.report(ad, 50176, 50177, 50178, 50179, 50180);
                }
            }
        }

        @Override
        public void b(View view) {
            if (nativeAd != null) {
                NativeAd ad = nativeAd;
                if (ad != null) {
                    // This callback's five ids differ from those of the a callback.
                    NativeAdStatReporter.report(ad, 50181, 50182, 50183, 50184, 50185);
                }
            }
        }
    };
}
