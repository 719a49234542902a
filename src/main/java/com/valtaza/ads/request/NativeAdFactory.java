/*
 * Maps a scene id to a configured NativeAdLoader.Builder, with one branch for each of four ids.
 * Each branch reads a load timeout, a best-waiting time, a placement string, an image-request flag
 * and an expiry preparation string. The three feeds scenes read FeedsAdConfig and the one-tap
 * scene reads OneTapAdConfig, each value through the config's settings with a default drawn from
 * the config itself. The values fill a NativeRequestOptions.Builder, whose built options go onto a
 * loader builder made from the scene id, placement and timeout. An ad expiry time shared by every
 * scene is read first, and unknown ids yield null.
 */
package com.valtaza.ads.request;

import android.content.Context;
import android.text.TextUtils;

import com.valtaza.ads.prefs.FeedsAdConfig;
import com.valtaza.ads.prefs.OneTapAdConfig;

import org.galvalor.a.d_2;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeRequestOptions;

/**
 * Builds the native ad loader builders for the result-page scenes.
 */
public final class NativeAdFactory {

    /**
     * Create ad loader builder for a scene.
     *
     * @param sceneId Scene id of the ad placement.
     * @return the loader builder, or null for an unknown scene.
     */
    public static NativeAdLoader.Builder createLoader(Context context, String sceneId, boolean isDev) {
        // Stays null unless one of the scene branches below assigns it.
        NativeAdLoader.Builder builder = null;
        FeedsAdConfig expireConfig = FeedsAdConfig.getInstance(context);
        // Read before the scene is chosen, so every branch uses the same value; the config default
        // is 60 minutes.
        int expireMinutes = expireConfig.settings.getInt(expireConfig.context, "",
                expireConfig.getInt("stark.ad.expire.time.minute", 60));
        // Negative minutes fall back to 60 while zero is kept: 30 gives 60000 * 30 = 1,800,000 ms,
        // and -1 gives 3,600,000 ms.
        long expireTime = 60000L * (expireMinutes < 0 ? 60 : expireMinutes);
        // Plain equals on the id, so sceneId must not be null.
        if (sceneId.equals("StormC-BoostRes-S-0001")) {
            // Timeout and waiting values use the application context; placement, request type and
            // expiry use the given context.
            FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int timeoutSeconds = timeoutConfig.settings.getInt(timeoutConfig.context, "",
                    timeoutConfig.getInt("boost.result.feeds.top.ad.timeout.second", 20));
            // Seconds to milliseconds, negatives replaced by 20: 15 gives 15,000 ms, and -3 gives
            // 20,000 ms.
            long loadTimeout = 1000L * (timeoutSeconds < 0 ? 20 : timeoutSeconds);
            FeedsAdConfig waitConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int waitSeconds = waitConfig.settings.getInt(waitConfig.context, "",
                    waitConfig.getInt("boost.result.feeds.top.ad.best.waiting.second", 5));
            // Same conversion with a 5-second fallback: 8 gives 8,000 ms, and -1 gives 5,000 ms.
            long bestWaitTime = 1000L * (waitSeconds < 0 ? 5 : waitSeconds);
            FeedsAdConfig placementConfig = FeedsAdConfig.getInstance(context);
            // A keyed lookup whose default comes from d_2.a over the scene key with an empty
            // fallback.
            String feedAdPlacement = placementConfig.settings.getKeyedString(placementConfig.context, "", "HGHv7ci",
                    d_2.a(placementConfig, "boost.result.feeds.top.ad.str", ""));
            FeedsAdConfig requestTypeConfig = FeedsAdConfig.getInstance(context);
            // Only the exact value 1 enables images; 0, 2 or a negative value leaves it off.
            boolean supportImg = requestTypeConfig.settings.getInt(requestTypeConfig.context, "",
                    requestTypeConfig.getInt("boost.result.feeds.top.ad.request.type", 0)) == 1;
            FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(context);
            String expireAdPrepare = expiredConfig.settings.getString(expiredConfig.context, "",
                    expiredConfig.getString("boost.result.feeds.top.ad.source.expired.str", ""));
            NativeRequestOptions.Builder requestBuilder = new NativeRequestOptions.Builder();
            // The placement and the timeout in milliseconds are passed together to c.
            NativeAdLoader.Builder adBuilder = new NativeAdLoader.Builder(context, sceneId)
                    .c(feedAdPlacement, loadTimeout);
            // In this branch both a and b follow the isDev argument.
            requestBuilder.b = isDev;
            requestBuilder.a = isDev;
            requestBuilder.e = bestWaitTime;
            // a(String) returns the builder that later writes go to, so it is reassigned before d
            // and c are set.
            requestBuilder = requestBuilder.a(expireAdPrepare);
            requestBuilder.d = expireTime;
            requestBuilder.c = supportImg;

            // requestBuilder.a() builds the options; adBuilder.a attaches them and returns the
            // builder this method hands back.
            builder = adBuilder.a(requestBuilder.a());
        } else if (sceneId.equals("StormC-CpuRes-S-0003")) {
            FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int timeoutSeconds = timeoutConfig.settings.getInt(timeoutConfig.context, "",
                    timeoutConfig.getInt("cpu.cool.result.feeds.top.ad.timeout.second", 20));
            long loadTimeout = 1000L * (timeoutSeconds < 0 ? 20 : timeoutSeconds);
            FeedsAdConfig waitConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int waitSeconds = waitConfig.settings.getInt(waitConfig.context, "",
                    waitConfig.getInt("cpu.cool.result.feeds.top.ad.best.waiting.second", 5));
            long bestWaitTime = 1000L * (waitSeconds < 0 ? 5 : waitSeconds);
            FeedsAdConfig placementConfig = FeedsAdConfig.getInstance(context);
            String feedAdPlacement = placementConfig.settings.getKeyedString(placementConfig.context, "", "FHwYhoR",
                    d_2.a(placementConfig, "cpu.cool.result.feeds.top.ad.str", ""));
            FeedsAdConfig requestTypeConfig = FeedsAdConfig.getInstance(context);
            boolean supportImg = requestTypeConfig.settings.getInt(requestTypeConfig.context, "",
                    requestTypeConfig.getInt("cpu.cool.result.feeds.top.ad.request.type", 0)) == 1;
            // Unlike the boost and clean branches, a and b come from isTopBannerPrepareEnabled, so
            // isDev has no effect here.
            boolean prepareTopBannerEnable = FeedsAdConfig.getInstance(context).isTopBannerPrepareEnabled();
            FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(context);
            String expireAdPrepare = expiredConfig.settings.getString(expiredConfig.context, "",
                    expiredConfig.getString("cpu.cool.result.feeds.top.ad.source.expired.str", ""));
            NativeRequestOptions.Builder requestBuilder = new NativeRequestOptions.Builder();
            NativeAdLoader.Builder adBuilder = new NativeAdLoader.Builder(context, sceneId)
                    .c(feedAdPlacement, loadTimeout);
            requestBuilder.b = prepareTopBannerEnable;
            requestBuilder.a = prepareTopBannerEnable;
            requestBuilder.e = bestWaitTime;
            // Here b, a, e and d are written before requestBuilder is reassigned from a(String);
            // the boost and clean branches write d after that call.
            requestBuilder.d = expireTime;

            requestBuilder = requestBuilder.a(expireAdPrepare);
            requestBuilder.c = supportImg;

            builder = adBuilder.a(requestBuilder.a());
        } else if (sceneId.equals("StormC-CleanRes-S-0002")) {
            FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int timeoutSeconds = timeoutConfig.settings.getInt(timeoutConfig.context, "",
                    timeoutConfig.getInt("clean.result.feeds.top.ad.timeout.second", 20));
            // Negative seconds become 20, so the timeout is 20,000 ms; 0 stays 0 ms.
            long loadTimeout = 1000L * (timeoutSeconds < 0 ? 20 : timeoutSeconds);
            FeedsAdConfig waitConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
            int waitSeconds = waitConfig.settings.getInt(waitConfig.context, "",
                    waitConfig.getInt("clean.result.feeds.top.ad.best.waiting.second", 5));
            long bestWaitTime = 1000L * (waitSeconds < 0 ? 5 : waitSeconds);
            FeedsAdConfig placementConfig = FeedsAdConfig.getInstance(context);
            // Keyed lookup with its own key string and a default from d_2.a over the clean-scene
            // key.
            String feedAdPlacement = placementConfig.settings.getKeyedString(placementConfig.context, "", "aGxkJaX",
                    d_2.a(placementConfig, "clean.result.feeds.top.ad.str", ""));
            FeedsAdConfig requestTypeConfig = FeedsAdConfig.getInstance(context);
            boolean supportImg = requestTypeConfig.settings.getInt(requestTypeConfig.context, "",
                    requestTypeConfig.getInt("clean.result.feeds.top.ad.request.type", 0)) == 1;
            FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(context);
            String expireAdPrepare = expiredConfig.settings.getString(expiredConfig.context, "",
                    expiredConfig.getString("clean.result.feeds.top.ad.source.expired.str", ""));
            NativeRequestOptions.Builder requestBuilder = new NativeRequestOptions.Builder();
            NativeAdLoader.Builder adBuilder = new NativeAdLoader.Builder(context, sceneId)
                    .c(feedAdPlacement, loadTimeout);
            // As in the boost branch, a and b follow isDev, and d and c are written after
            // a(String).
            requestBuilder.b = isDev;
            requestBuilder.a = isDev;
            requestBuilder.e = bestWaitTime;
            requestBuilder.d = expireTime;
            requestBuilder = requestBuilder.a(expireAdPrepare);
            requestBuilder.c = supportImg;
            builder = adBuilder.a(requestBuilder.a());
        } else if (sceneId.equals("StormC-OneTapRes-S-0004")) {
            // One-tap values come from OneTapAdConfig instead of FeedsAdConfig, while expireTime
            // still comes from FeedsAdConfig above.
            OneTapAdConfig timeoutConfig = OneTapAdConfig.getInstance(context.getApplicationContext());
            // Read as a long and multiplied directly with no negative check, so a configured -2
            // gives -2,000 ms.
            long loadTimeout = timeoutConfig.settings.getLong(timeoutConfig.context, "",
                    timeoutConfig.getLong("one.tap.ad.timeout.second", 20L)) * 1000L;
            OneTapAdConfig waitConfig = OneTapAdConfig.getInstance(context.getApplicationContext());
            int waitSeconds = waitConfig.settings.getInt(waitConfig.context, "",
                    waitConfig.getInt("one.tap.ad.best.waiting.second", 5));
            // A negative waiting value falls back to 5 seconds, giving 5,000 ms.
            long bestWaitTime = (waitSeconds < 0 ? 5 : waitSeconds) * 1000L;
            OneTapAdConfig placementConfig = OneTapAdConfig.getInstance(context.getApplicationContext());
            String feedAdPlacement = placementConfig.settings.getKeyedString(placementConfig.context, "", "4HBxm9L",
                    d_2.a(placementConfig, "one.tap.ad.strategy", ""));
            OneTapAdConfig requestTypeConfig = OneTapAdConfig.getInstance(context);
            boolean supportImg = requestTypeConfig.settings.getInt(requestTypeConfig.context, "",
                    requestTypeConfig.getInt("one.tap.ad.request.type", 0)) == 1;
            OneTapAdConfig expiredConfig = OneTapAdConfig.getInstance(context);
            // Used as the default below only when non-empty; otherwise the settings lookup gets an
            // empty default.
            String expiredStrategy = expiredConfig.getString("stark.ad.expired.strategy");
            String expireAdPrepare = expiredConfig.settings.getString(expiredConfig.context, "",
                    !TextUtils.isEmpty(expiredStrategy) ? expiredStrategy : "");

            NativeRequestOptions.Builder requestBuilder = new NativeRequestOptions.Builder();
            NativeAdLoader.Builder adBuilder = new NativeAdLoader.Builder(context, sceneId)
                    .c(feedAdPlacement, loadTimeout);
            // Both a and b are fixed to false for this scene, whatever isDev is.
            requestBuilder.b = false;
            requestBuilder.a = false;
            requestBuilder.e = bestWaitTime;
            requestBuilder.d = expireTime;
            requestBuilder = requestBuilder.a(expireAdPrepare);
            requestBuilder.c = supportImg;
            builder = adBuilder.a(requestBuilder.a());
        }
        // Null when sceneId matched none of the four ids.
        return builder;
    }

}
