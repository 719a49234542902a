/*
 * Reports one of five caller-supplied codes through AdEventReporter, chosen by the constant
 * nativeAd.a() returns; a null ad or any other constant reports nothing.
 */
package com.selritec.stark.ads.util;

import org.galvalor.stark.nativeads.NativeAd;

import com.selritec.stark.ads.stats.AdEventReporter;

public final class AdClickStats {
    /**
     * Parameters follow case order, so reportByAdType(ad, 9, 10, 12, 11, 13) with an AdMob ad
     * reports 10.
     */
    public static void reportByAdType(NativeAd nativeAd, int facebook, int admob, int applovin, int myTarget, int union) {
        if (nativeAd != null) {
            switch (nativeAd.a()) {
                case FACEBOOK_NATIVE:
                    AdEventReporter.reportEvent(facebook);
                    return;
                case ADMOB_NATIVE:
                    AdEventReporter.reportEvent(admob);
                    return;
                case APP_LOVIN_NATIVE:
                    AdEventReporter.reportEvent(applovin);
                    return;
                case MY_TARGET_NATIVE:
                    AdEventReporter.reportEvent(myTarget);
                    return;
                case UNION_RECOMMEND_NATIVE:
                    AdEventReporter.reportEvent(union);
                    return;
                default:
                    return;
            }
        }
    }
}
