/*
 * Maps a native ad's network type to one of five event ids supplied by the caller and records that
 * id with Statistics. Callers pass one block of ids per kind of event, and only the id matching
 * the ad's type is logged. A null ad or a type outside the five cases logs nothing.
 */
package com.valtaza.ads.stats;

import com.lorririx.launcher.track.Statistics;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * 原生广告打点统计
 *
 */
public final class NativeAdStatReporter {

    /**
     * 根据广告SDK进行打点统计
     * 
     * @param nativeAd
     *            广告sdk
     * @param facebookId
     *            facebook广告id
     * @param adMobId
     *            admob 广告id
     * @param appLovinId
     *            appLovin 广告id
     * @param myTargetId
     *            myTarget 广告id
     * @param unionId
     *            联盟广告id
     */
    public static void recordByAdType(NativeAd nativeAd,
            int facebookId, int adMobId, int appLovinId, int myTargetId, int unionId) {
        if (nativeAd == null) {
            return;
        }
        // For example, for an ad whose type is UNION_RECOMMEND_NATIVE, the call recordByAdType(ad,
        // 50006, 50007, 50008, 50009, 50010) records only 50010.
        switch (nativeAd.getAdType()) {
            case FACEBOOK_NATIVE:
                Statistics.recordEvent(facebookId);
                break;
            case ADMOB_NATIVE:
                Statistics.recordEvent(adMobId);
                break;
            case APP_LOVIN_NATIVE:
                Statistics.recordEvent(appLovinId);
                break;
            case MY_TARGET_NATIVE:
                Statistics.recordEvent(myTargetId);
                break;
            case UNION_RECOMMEND_NATIVE:
                Statistics.recordEvent(unionId);
                break;
            // Any other ad type ends here without an event.
            default:
                break;
        }
    }

    /**
     * Has the same effect as recordByAdType, with the arguments passed through in the same order.
     */
    public static void report(NativeAd nativeAd, int facebookId, int adMobId, int appLovinId, int myTargetId, int unionId) {
        recordByAdType(nativeAd, facebookId, adMobId, appLovinId, myTargetId, unionId);
    }
}
