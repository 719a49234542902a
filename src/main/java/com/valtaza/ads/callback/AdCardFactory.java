/*
 * Wraps the native ad currently held by one of three result-page loaders in a NativeAdSlotCard.
 * Each factory method reads its loader's singleton and returns null when that loader has no ad.
 * Otherwise it builds a fresh card around the ad. The three methods differ only in which loader
 * they read.
 */
package com.valtaza.ads.callback;

import android.content.Context;

import com.valtaza.ads.loader.BoostResultAdLoader;
import com.valtaza.ads.loader.CleanResultAdLoader;
import com.valtaza.ads.loader.CpuResultAdLoader;
import com.lorririx.clean.widget.card.model.NativeAdSlotCard;

import org.galvalor.stark.nativeads.NativeAd;

public final class AdCardFactory {

    /**
     * 将CpuResultAdLoader缓存的广告包装为卡片
     *
     * @param context Context
     * @return 广告卡片, 没有广告时为null
     */
    public static NativeAdSlotCard createPrimaryAdCard(Context context) {
        // The context is passed only to reach the loader singleton. The ad itself comes from
        // whatever the loader returns at this moment.
        NativeAd nativeAd = CpuResultAdLoader.getInstance(context).getNativeAd();
        if (nativeAd != null) {
            NativeAdSlotCard adProvider = new NativeAdSlotCard();
            adProvider.nativeAd = nativeAd;
            // All three factory methods set adIndex to the same value 1, so cards built from
            // different loaders cannot be told apart by index.
            adProvider.adIndex = 1;
            return adProvider;
        }
        // A null result means no card. Callers must check for it before showing anything.
        return null;
    }

    /**
     * 将CleanResultAdLoader缓存的广告包装为卡片
     *
     * @param context Context
     * @return 广告卡片, 没有广告时为null
     */
    public static NativeAdSlotCard createSecondaryAdCard(Context context) {
        NativeAd nativeAd = CleanResultAdLoader.getInstance(context).getNativeAd();
        if (nativeAd != null) {
            NativeAdSlotCard adProvider = new NativeAdSlotCard();
            adProvider.nativeAd = nativeAd;
            adProvider.adIndex = 1;
            return adProvider;
        }
        return null;
    }

    /**
     * 将BoostResultAdLoader缓存的广告包装为卡片
     *
     * @param context Context
     * @return 广告卡片, 没有广告时为null
     */
    public static NativeAdSlotCard createTertiaryAdCard(Context context) {
        NativeAd nativeAd = BoostResultAdLoader.getInstance(context).getNativeAd();
        if (nativeAd != null) {
            NativeAdSlotCard adProvider = new NativeAdSlotCard();
            adProvider.nativeAd = nativeAd;
            adProvider.adIndex = 1;
            return adProvider;
        }
        return null;
    }
}
