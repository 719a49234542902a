/*
 * Turns notification-ad callbacks into tracker events. Each callback records one fixed event id. A
 * click also records a second id, chosen by the clicked ad's network type through
 * NativeAdStatReporter.
 */
package com.valtaza.ads.callback;

import com.valtaza.ads.stats.NativeAdStatReporter;
import com.lorririx.launcher.track.Statistics;

import org.lormetor.notify.callback.NotifyAdCallback;
import org.galvalor.stark.nativeads.NativeAd;

public final class NotifyAdListener implements NotifyAdCallback {

    @Override
    public final void onNotifyAdEnabled() {
        Statistics.recordEvent(50001);
    }

    @Override
    public final void onNotifyAdDisabled() {
        Statistics.recordEvent(50002);
    }

    @Override
    public final void onPermissionGranted() {
        Statistics.recordEvent(50003);
    }

    @Override
    public final void onPermissionDenied() {
        Statistics.recordEvent(50011);
    }

    @Override
    public final void onNotifyAdClicked(NativeAd nativeAd) {
        Statistics.recordEvent(50005);
        // The generic click event is recorded even when the ad is null. Only the per-network event
        // needs the ad, and recordByAdType would also ignore null.
        if (nativeAd != null) {
            NativeAdStatReporter.recordByAdType(nativeAd,
                    50006,
                    50007,
                    50008,
                    50009,
                    50010);
        }
    }

    @Override
    public final void onPermissionDialogShown() {
        Statistics.recordEvent(50004);
    }
}
