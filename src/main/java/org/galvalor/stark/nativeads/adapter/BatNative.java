/*
 * Connects the MntLib native-ad library to the NativeAdAdapter contract. loadNativeAd reads the
 * request parameters, network weight and expire time from the map and picks a loader by ad count.
 * The loader builds a request, arms a timeout on a Handler, calls MntLib.load with itself as
 * listener, and then gets the outcome in onAdLoadFinish or onAdError. Results are wrapped as
 * BatNativeAd objects and passed to the LoadListener. On every path the loader nulls its callback
 * after calling it, so the timeout, success and error paths report at most once between them.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntAdListener;
import com.welriren.MntAdType;
import com.welriren.MntBuild;
import com.welriren.MntLib;
import com.welriren.MntNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.nativeads.AdNetwork;
import org.galvalor.stark.nativeads.ImageDownloader;
import org.galvalor.stark.nativeads.NativeAdAdapter;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.NativeImage;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.RequestParameter;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.tracking.ImpressionTracker;

/**
 * Keeps the chosen loader in a field, so the adapter still refers to it after loadNativeAd returns
 * while the request is running.
 */
public class BatNative extends NativeAdAdapter {
    private Context appContext;
    private AdLoader adLoader;

    /**
     * Lets loadNativeAd start either loader through one call without knowing which variant it
     * built.
     */
    interface AdLoader {
        void load();
    }

    @Override
    protected final NativeAdAdapter loadNativeAd(Context context, NativeAdAdapter.LoadListener listener, Map<String, Object> map) {
        this.appContext = context.getApplicationContext();

        // When the key is absent, or when the parameters are null or have an empty placement id,
        // nothing is requested and the listener is never called; the adapter is returned either
        // way.
        if (map.containsKey("request_paramters")) {
            RequestParameter requestParams = (RequestParameter) map.get("request_paramters");
            if (requestParams == null || TextUtils.isEmpty(requestParams.placementId)) {
                return this;
            }
            // Both keys must hold a Float and a Long; the casts unbox them, so a missing entry or
            // another type throws here.
            float f = (float) map.get("network_weight");
            long k_native_expire_time = (long) map.get("key_native_expire_time");
            // Example: adCount 3 gives a MultiAdLoader asking for 3 ads, while adCount 0 or 1
            // gives a SingleAdLoader.
            if (requestParams.adCount > 1) {
                this.adLoader = new MultiAdLoader(context, requestParams, f, k_native_expire_time, listener);
            } else {
                this.adLoader = new SingleAdLoader(context, requestParams, f, k_native_expire_time, listener);
            }
            adLoader.load();
        }
        return this;
    }

    @Override
    protected final boolean isSupported() {
        // The adapter is usable only when the Mnt SDK is on the classpath
        try {
            // When the class is absent, Class.forName throws ClassNotFoundException, which is
            // caught, and the method returns false.
            Class cls = Class.forName("com.welriren.MntNative");
            if (cls != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requests one ad and can download its icon and main image before reporting. Cancelling the
     * timeout and clearing callback together are what keep its report to a single call.
     */
    final static class SingleAdLoader implements AdLoader, IAdListener {
        private Context context;
        private RequestParameter requestParams;
        private MntNative mntNative;
        private Ad ad;
        private boolean downloadIcon;
        private boolean downloadMainImage;
        /**
         * A Handler built with no Looper argument uses the constructing thread's Looper, so the
         * timeout runs on that thread, and that thread must have a Looper.
         */
        private Handler handler = new Handler();
        /**
         * The default is always replaced in the constructor by requestParams.timeout.
         */
        private long timeoutMs = 15000L;
        /**
         * Non-null until the first outcome is reported; each reporting path sets it to null so
         * later results are ignored.
         */
        NativeAdAdapter.LoadListener callback;
        private float weight;
        /**
         * Applied only when greater than zero; otherwise BatNativeAd keeps its own default of
         * 3600000 ms.
         */
        private long expireTime;

        public SingleAdLoader(Context context, RequestParameter requestParams, float weight, long expire, NativeAdAdapter.LoadListener callback) {
            this.context = context;
            this.requestParams = requestParams;
            this.weight = weight;
            this.downloadIcon = this.requestParams.preloadIcon;
            this.downloadMainImage = this.requestParams.preloadMainImage;
            this.timeoutMs = this.requestParams.timeout;
            this.callback = callback;

            this.expireTime = expire;
        }

        @Override
        public void load() {

            MntBuild.Builder builder = new MntBuild.Builder(context, requestParams.placementId, MntAdType.NATIVE.getType(), this);
            builder.setAdsNum(1).setCreatives("1200x627");

            // Drops any timeout left from an earlier load() call, so at most one timer is pending.
            handler.removeCallbacksAndMessages(null);
            // If no result arrives within timeoutMs, this reports NETWORK_TIMEOUT and clears
            // callback, so a late onAdLoadFinish builds ads but delivers nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onNativeAdFail(NativeErrorCode.NETWORK_TIMEOUT);
                        callback = null;
                    }
                }
            }, timeoutMs);

            MntLib.load(builder.build());
        }

        @Override
        public void onAdLoadFinish(Object o) {
            // Cancels the timeout as soon as the library answers. Image download time below is
            // therefore not limited by timeoutMs.
            handler.removeCallbacksAndMessages(null);
            // If the result is not an MntNative, the field keeps whatever an earlier result
            // stored.
            if (o instanceof MntNative) {
                mntNative = (MntNative) o;
            }
            // Only the first ad is wrapped, even if the library returned more.
            if (mntNative.getAds().size() > 0) {
                ad = mntNative.getAds().get(0);

                Ad mntAd = ad;
                MntNative mntNativeAd = mntNative;
                BatNativeAd nativeAd = new BatNativeAd(context, mntAd, mntNativeAd, requestParams);

                final ArrayList<StaticNativeAd> ads = new ArrayList<>();
                nativeAd.weight = weight;
                if (expireTime > 0) {
                    nativeAd.expireDuration = expireTime;
                }
                ads.add(nativeAd);

                // When preloading is off, the ad is delivered at once and its images hold URLs
                // only.
                if (requestParams.isPreloadDisabled()) {
                    handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onNativeAdLoaded(ads);
                        callback = null;
                    }
                    return;
                }

                // Neither preload flag is set, so there is nothing to download and the ad is
                // delivered as is.
                if (!downloadIcon && !downloadMainImage) {
                    handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onNativeAdLoaded(ads);
                        callback = null;
                    }
                    return;
                }

                // Captured as finals so the download listener can match results back to icon or
                // main image.
                final String iconUrl = nativeAd.iconImage == null ? null : nativeAd.iconImage.url;
                final String mainImageUrl = nativeAd.mainImage == null ? null : nativeAd.mainImage.url;
                ArrayList<String> urlList = new ArrayList<String>();
                // Main image goes first, then icon. Example: both flags set and both URLs present
                // gives [main, icon]; only the icon flag gives [icon].
                if (downloadMainImage && !TextUtils.isEmpty(mainImageUrl)) {
                    urlList.add(mainImageUrl);
                }
                if (downloadIcon && !TextUtils.isEmpty(iconUrl)) {
                    urlList.add(iconUrl);
                }
                if (!urlList.isEmpty()) {
                    ImageDownloader.download(context, urlList, new ImageDownloader.DownloadListener() {
                        @Override
                        public void onSuccess(ArrayList<NativeImage> results) {
                            handler.removeCallbacksAndMessages(null);
                            if (results != null && !results.isEmpty()) {
                                for (int i = 0, z = results.size(); i < z; i++) {
                                    NativeImage image = results.get(i);
                                    if (image != null) {
                                        // Results are matched by URL, checking main first, so if
                                        // icon and main share one URL the image is stored only as
                                        // mainImage.
                                        if (!TextUtils.isEmpty(mainImageUrl) && mainImageUrl.equals(image.url)) {
                                            nativeAd.mainImage = image;
                                        } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.equals(image.url)) {
                                            nativeAd.iconImage = image;
                                        }
                                    }
                                }
                                // Reports success even if only some images came back; unmatched
                                // images keep their URL-only NativeImage.
                                if (callback != null) {
                                    callback.onNativeAdLoaded(ads);
                                    callback = null;
                                }
                            } else {
                                // A null or empty result list is reported through the same failure
                                // path, as IMAGE_DOWNLOAD_FAILURE.
                                onFailure(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                            }
                        }

                        @Override
                        public void onFailure(NativeErrorCode errorCode) {
                            handler.removeCallbacksAndMessages(null);
                            if (callback != null) {
                                callback.onNativeAdFail(errorCode);
                                callback = null;
                            }
                        }
                    });
                } else {
                    // Preloading was asked for, but every requested URL was empty, so the ad is
                    // delivered without a download.
                    handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onNativeAdLoaded(ads);
                        callback = null;
                    }
                }
            } else if (callback != null) {
                callback.onNativeAdFail(NativeErrorCode.NETWORK_NO_FILL);
                callback = null;
            }
        }

        @Override
        public void onAdError(AdError adError) {
            NativeErrorCode errorCode;
            // Maps library errors onto this module's codes. Several library errors share one code,
            // and any value not listed becomes UNSPECIFIED.
            switch (adError) {
                case NO_NETWORK:
                    errorCode = NativeErrorCode.CONNECTION_ERROR;
                    break;
                case NO_OFFERS:
                    errorCode = NativeErrorCode.NETWORK_NO_FILL;
                    break;
                case NO_MATERIAL:
                    errorCode = NativeErrorCode.IMAGE_URL_EMPTY;
                    break;
                case NO_APPKEY:
                    errorCode = NativeErrorCode.NO_APPKEY;
                    break;
                case ADDISPLAYSTYLE_REQUIRED:
                    errorCode = NativeErrorCode.DUPLICATE_AD;
                    break;
                case SERVER_ERROR:
                    errorCode = NativeErrorCode.SERVER_ERROR;
                    break;
                case ALL_ADS_COMSUMED:
                    errorCode = NativeErrorCode.DUPLICATE_AD;
                    break;
                default:
                    errorCode = NativeErrorCode.UNSPECIFIED;
                    break;
            }
            // The timeout is not removed here, but once callback is null the timeout runnable does
            // nothing when it fires.
            if (callback != null) {
                callback.onNativeAdFail(errorCode);
                callback = null;
            }
        }

        /**
         * Loader-level click, show and close events are ignored; clicks reach the app through the
         * listener set in BatNativeAd.
         */
        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdShowed() {

        }

        @Override
        public void onAdClosed() {

        }
    }

    /**
     * Requests adsNum ads in one call and wraps each returned ad, with no image preloading. It
     * uses the same timeout and single-report rule as SingleAdLoader.
     */
    final static class MultiAdLoader implements AdLoader, IAdListener {
        private Context context;
        private RequestParameter requestParams;
        private MntNative mntNative;
        private Ad ad;
        private String adUnitId;
        private int adsNum;
        private long timeoutMs = 15000L;
        private Handler handler = new Handler();
        NativeAdAdapter.LoadListener callback;
        private float weight;
        private long expireTime;

        public MultiAdLoader(Context context, RequestParameter requestParams, float weight, long expire, NativeAdAdapter.LoadListener callback) {
            // Unlike SingleAdLoader, it converts to the application context itself before building
            // the request.
            this.context = context.getApplicationContext();
            this.requestParams = requestParams;
            this.adUnitId = requestParams.placementId;
            this.adsNum = requestParams.adCount;
            this.timeoutMs = requestParams.timeout;
            this.callback = callback;
            this.weight = weight;
            this.expireTime = expire;
        }

        @Override
        public void load() {
            MntBuild.Builder builder = new MntBuild.Builder(context, adUnitId, MntAdType.NATIVE.getType(),this);
            // The library may return fewer ads than adsNum; whatever count comes back is wrapped
            // in full.
            builder.setAdsNum(adsNum).setCreatives("1200x627");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onNativeAdFail(NativeErrorCode.NETWORK_TIMEOUT);
                        callback = null;
                    }
                }
            }, timeoutMs);
            MntLib.load(builder.build());
        }

        @Override
        public void onAdLoadFinish(Object o) {
            handler.removeCallbacksAndMessages(null);
            if (o instanceof MntNative) {
                mntNative = (MntNative) o;
            }
            // Reads the count from the current mntNative; a non-MntNative result leaves the
            // earlier value in place.
            int j = mntNative.getAds().size();
            if (j > 0) {
                ArrayList<StaticNativeAd> ads = new ArrayList<>();
                for (int i=0; i<j; i++) {
                    // After the loop, the ad field holds the last ad returned.
                    ad = mntNative.getAds().get(i);
                    // Every wrapper shares the same MntNative instance, so view registration and
                    // the click listener all go through that one object.
                    BatNativeAd adData = new BatNativeAd(context, ad, mntNative, requestParams);
                    adData.weight = this.weight;
                    if (this.expireTime > 0) {
                        adData.expireDuration = expireTime;
                    }
                    ads.add(adData);
                }
                // All wrapped ads are delivered in one list, in the order the library returned
                // them.
                if (callback != null) {
                    callback.onNativeAdLoaded(ads);
                    callback = null;
                }
            } else {
                if (callback != null) {
                    callback.onNativeAdFail(NativeErrorCode.NETWORK_NO_FILL);
                    callback = null;
                }
            }
        }

        @Override
        public void onAdError(AdError adError) {
            NativeErrorCode errorCode;
            switch (adError) {
                case NO_NETWORK:
                    errorCode = NativeErrorCode.CONNECTION_ERROR;
                    break;
                case NO_OFFERS:
                    errorCode = NativeErrorCode.NETWORK_NO_FILL;
                    break;
                case NO_MATERIAL:
                    errorCode = NativeErrorCode.IMAGE_URL_EMPTY;
                    break;
                case NO_APPKEY:
                    errorCode = NativeErrorCode.NO_APPKEY;
                    break;
                case ADDISPLAYSTYLE_REQUIRED:
                    errorCode = NativeErrorCode.DUPLICATE_AD;
                    break;
                case SERVER_ERROR:
                    errorCode = NativeErrorCode.SERVER_ERROR;
                    break;
                case ALL_ADS_COMSUMED:
                    errorCode = NativeErrorCode.DUPLICATE_AD;
                    break;
                default:
                    errorCode = NativeErrorCode.UNSPECIFIED;
                    break;
            }
            if (callback != null) {
                callback.onNativeAdFail(errorCode);
                callback = null;
            }
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdShowed() {

        }

        @Override
        public void onAdClosed() {

        }
    }

    /**
     * Copies one library ad into the StaticNativeAd fields and links view registration, clicks and
     * impressions back to the library.
     */
    final static class BatNativeAd extends StaticNativeAd {
        private Context context;
        private Ad mntAd;
        private MntNative mntNative;
        private ImpressionTracker binder;
        private RequestParameter requestParams;

        public BatNativeAd(Context context, Ad mntAd, MntNative mntNative, RequestParameter requestParams) {
            this.context = context;
            this.mntAd = mntAd;
            this.mntNative = mntNative;
            this.requestParams = requestParams;

            // Stores the parameters in the inherited requestParameter field as well as in this
            // class's own copy.
            this.requestParameter = this.requestParams;
            network = AdNetwork.BAT_NATIVE;
            title = mntAd.getName();
            text = mntAd.getDescription();
            callToAction = mntAd.getAdCallToAction();
            createTime = System.currentTimeMillis();
            // Default lifetime of one hour from createTime; the loaders replace it only when their
            // expire time is above zero.
            expireDuration = 3600000L;

            String iconUrl = mntAd.getIcon();
            // Takes the first URL stored under the same creative key the loaders requested, so
            // that key must be present with a non-empty list.
            String mainImageUrl = mntAd.getCreatives().get("1200x627").get(0);
            // Both images start as URL-only NativeImage objects; SingleAdLoader may replace them
            // with downloaded images.
            iconImage = new NativeImage(iconUrl);
            mainImage = new NativeImage(mainImageUrl);

            this.mntNative.setAdListener(new MntAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdSuccess(List<Ad> adList) {
                }

                @Override
                public void onAdFail() {
                }

                @Override
                public void onAdError(AdError adError) {
                }

                // Only clicks are forwarded, as notifyAdClicked; every other library event is
                // ignored here.
                @Override
                public void onAdClick() {
                    notifyAdClicked();
                }
            });

            // Exposes the raw library ad through the inherited sourceAd field.
            this.sourceAd = mntAd;
        }

        @Override
        public void clear(View mainImageView) {
            super.clear(mainImageView);
            // The tracker exists only after prepare, so clear before prepare only runs the base
            // class step.
            if (binder != null) {
                binder.clear();
            }
        }

        @Override
        public void prepare(NativeViewHolder adView) {
            super.prepare(adView);

            // Registers the root view with the shared MntNative for this specific ad.
            if (mntAd != null && mntNative != null) {
                mntNative.registerView(adView.mainView, mntAd);
            }
            // The tracker is built once, on the first prepare, with that call's main view; later
            // prepare calls reuse it with the original root view.
            if (binder == null) {
                binder = new ImpressionTracker(adView.mainView);
            }
            // The media view is preferred over the main image view; when neither exists, the
            // tracker watches no child view.
            if (adView.mediaView != null) {
                binder.addView(adView.mediaView, BatNativeAd.this);
            } else if (adView.mainImageView != null) {
                binder.addView(adView.mainImageView, BatNativeAd.this);
            }
        }

        @Override
        public void recordImpression() {
            // Turns the tracker's impression into the base class impression notification.
            this.notifyAdImpressed();
        }

        @Override
        public void destroy() {
            // Releases only the impression tracker; it has nothing to release if prepare was never
            // called.
            if (binder != null) {
                binder.destroy();
            }
        }
    }
}
