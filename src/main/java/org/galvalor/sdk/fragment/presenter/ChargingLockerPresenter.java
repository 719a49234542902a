/*
 * Runs the charging lock screen. The constructor reads the battery state, and setBatteryInfo feeds
 * it to a BatteryAnimController and posts battery and charging events on LockerController's event
 * bus. requestAd loads a native ad for one of two slots, and the slot load listeners pass it to
 * the LockerView. A separate nativeAd field, filled by StoredAdLoadListener, is bound into the
 * ChargingLockerAdView result screen by refreshAdView, next to the cleaned amount that
 * CleanedSizeListener records. The Handler runs requestAd on message 2 and the result refresh on
 * messages 7 to 9. setBatteryInfo must run first, because requestAd does nothing while batteryInfo
 * is null.
 */
package org.galvalor.sdk.fragment.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.galvalor.sdk.R;
import org.galvalor.sdk.ads.AdConfig;
import org.galvalor.sdk.ads.AdLayoutHelper;
import org.galvalor.sdk.ads.AdLoadListener;
import org.galvalor.sdk.ads.AdRestriction;
import org.galvalor.sdk.ads.ChargingAdManager;
import org.galvalor.sdk.ads.ChargingSlotListener;
import org.galvalor.sdk.ads.LockerAdManager;
import org.galvalor.sdk.ads.LockerSlotListener;
import org.galvalor.sdk.app.icon.AppIconLoader;
import org.galvalor.sdk.batterylocker.controller.BatteryAnimController;
import org.galvalor.sdk.batterylocker.controller.LockerController;
import org.galvalor.sdk.batterylocker.model.BatteryInfo;
import org.galvalor.sdk.config.LockerConfig;
import org.galvalor.sdk.fragment.ad.NativeAdInfo;
import org.galvalor.sdk.fragment.view.LockerView;
import org.galvalor.sdk.stats.AdStats;
import org.galvalor.sdk.utils.ChargingCleanView;
import org.galvalor.sdk.utils.ChargingLockerAdView;
import org.galvalor.sdk.utils.ResultDismissTask;
import org.galvalor.sdk.utils.PrefsHelper;
import org.galvalor.sdk.utils.RamCleaner;
import org.galvalor.sdk.utils.ViewAnimHelper;
import org.galvalor.sdk.view.TextStyleHelper;
import org.galvalor.stark.nativeads.AdSource;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdContent;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeImageLoader;
import org.galvalor.stark.nativeads.NativeRequestOptions;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.uma.eventbus.EventMessage;

public class ChargingLockerPresenter {
    /**
     * While true, event 3000031 refreshes the result view; the handler clears it after a refresh
     * triggered by messages 7 to 9.
     */
    public boolean pendingUpdate;
    /**
     * Read from the sticky ACTION_BATTERY_CHANGED intent in the constructor, -1 if the extra is
     * absent; setBatteryInfo copies this value and batteryStatus into batteryInfo only when that
     * has no status yet and the device was charging.
     */
    public int batteryLevel;
    public String title;
    public String summary;
    public int batteryStatus;
    public String statusText;
    /**
     * Receives loaded ads through showAd and the finish signal through onFinish when event 3000023
     * arrives.
     */
    public LockerView listener;
    /**
     * True when the constructor saw a charging or full status; notifyChargingState uses it as the
     * fallback when batteryInfo.status is 0.
     */
    public boolean charging;
    /**
     * Ad bound into the result screen by refreshAdView, set by StoredAdLoadListener; when null the
     * result is shown without an ad section. It is separate from nativeAdInfo, which feeds the
     * LockerView.
     */
    public NativeAd nativeAd;
    /**
     * Taken from the controller's state in setBatteryInfo and changed in place there; while it is
     * null, requestAd returns without doing anything.
     */
    public BatteryInfo batteryInfo;
    public BatteryAnimController batteryView;
    /**
     * refreshAdView dereferences this view, so it must be set before event 3000031 arrives with
     * pendingUpdate true, or before messages 7 to 9 arrive with an ad stored.
     */
    public ChargingLockerAdView adView;
    /**
     * May be null; its animation is stopped once the result has been shown for messages 7 to 9.
     */
    public ChargingCleanView cleanView;

    /**
     * Reads the current battery state without a real receiver: registering a null receiver for the
     * sticky ACTION_BATTERY_CHANGED broadcast returns the last broadcast intent.
     */
    public ChargingLockerPresenter(LockerView listener, Context context) {
        this.listener = listener;
        this.context = context;
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // If registration throws, the exception is swallowed and level and status stay at their
        // default 0, with charging false.
        try {
            Intent batteryStatus = this.context.registerReceiver(null, batteryIntentFilter);
            if (batteryStatus != null) {
                this.batteryStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                this.batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // A full battery also counts as charging, so a plugged-in device at 100% still
                // reports charging.
                charging =
                        this.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || this.batteryStatus ==
                                BatteryManager.BATTERY_STATUS_FULL;
                lastLevel = batteryLevel;
            }
        } catch (Exception e) {
        }
    }

    private int lastLevel;

    private String typeHigh = "H";
    private String typeMedium = "M";

    /**
     * Adopts the controller's BatteryInfo and builds a new animation controller synced to its
     * level, status and plug type. It switches that controller to charging or discharging mode,
     * then posts the charging state and the info itself.
     */
    public final void setBatteryInfo(LockerController controller) {
        batteryInfo = controller.state.batteryInfo;
        batteryInfo.remainTime = -1L;
        // Status 0 means the controller has no reading yet. The constructor's reading is copied in
        // only if it showed charging; otherwise status stays 0 and notifyChargingState falls back
        // to the charging field.
        if (batteryInfo.status == 0) {
            if (charging) {
                batteryInfo.status = batteryStatus;
                batteryInfo.level = batteryLevel;
            }
        }

        // A new controller is built on every call and replaces the previous batteryView; its
        // progress callbacks go to batteryListener.
        batteryView = new BatteryAnimController(this.context);
        batteryView.listener = batteryListener;
        BatteryAnimController animController = batteryView;
        int level = batteryInfo.level;
        int status = batteryInfo.status;
        int plugType = batteryInfo.plugType;
        animController.level = level;
        animController.status = status;
        animController.plugType = plugType;
        // Status 2 equals BatteryManager.BATTERY_STATUS_CHARGING. For example, level 80 with
        // status 2 goes to updateChargingLevel(80), while level 100 with status 2 goes to
        // updateLevel(100). Each branch acts only when both animators exist and the level differs
        // from the last value applied.
        if (status == 2 && level < 100) {
            if (animController.progressAnimator != null && animController.chargingAnimator != null
                    && animController.lastChargingLevel != level) {
                animController.updateChargingLevel(level);
                animController.lastChargingLevel = level;
            }
        } else if (animController.progressAnimator != null && animController.chargingAnimator != null
                && animController.lastLevel != level) {
            animController.updateLevel(level);
            animController.lastLevel = level;
        }
        if (batteryInfo.isCharging()) {
            if (batteryView != null) {
                batteryView.onCharging();
            }
        } else {
            if (batteryView != null) {
                batteryView.onDischarging();
            }
        }
        // The charging state is posted before event 3000026, which carries the BatteryInfo object
        // itself.
        notifyChargingState();
        LockerController.getInstance(context).eventBus.post(new EventMessage(3000026, batteryInfo));
    }

    /**
     * Both callbacks post event 3000009 with the animated value boxed as a Long, so listeners
     * cannot tell progress updates from the final value.
     */
    public BatteryAnimController.ProgressListener batteryListener = new BatteryAnimController.ProgressListener() {
        @Override
        public final void onProgress(long animatedValue) {
            LockerController.getInstance(null).eventBus.post(new EventMessage
                    (3000009, Long
                            .valueOf(animatedValue)));
        }

        @Override
        public final void onProgressEnd(long animatedValue) {
            LockerController.getInstance(null).eventBus.post(new EventMessage(3000009, Long
                    .valueOf(animatedValue)));

        }
    };

    /**
     * Posts event 3000025 with true or false. When batteryInfo.status is 0 the constructor's
     * charging flag decides; otherwise batteryInfo.isCharging() decides. batteryInfo must already
     * be set.
     */
    public final void notifyChargingState() {
        if (batteryInfo.status == 0) {
            if (charging) {
                LockerController.getInstance(context).eventBus.post(new EventMessage(3000025, Boolean.valueOf(true)));
            } else {
                LockerController.getInstance(context).eventBus.post(new EventMessage(3000025, Boolean.valueOf(false)));
            }
        } else {
            if (batteryInfo.isCharging()) {
                LockerController.getInstance(context).eventBus.post(new EventMessage(3000025, Boolean.valueOf(true)));
            } else {
                LockerController.getInstance(context).eventBus.post(new EventMessage(3000025, Boolean.valueOf(false)));
            }
        }
    }

    @Keep
    public void onDispatchEventBus(EventMessage event) {
        if (event != null) {
            // Id 3000023 finishes the view, and id 3000031 refreshes the result screen only while
            // pendingUpdate is set; other ids and a null event are ignored.
            switch (event.id) {
                case 3000023:
                    listener.onFinish();
                    break;
                case 3000031:
                    if (pendingUpdate) {
                        refreshAdView();
                    }
                    break;
            }
        }
    }

    /**
     * Fills the result screen only when adView.showResult is set. It writes the cleaned amount,
     * the app icon and either no ad or the bound nativeAd, then makes a tap on the whole view
     * dismiss it.
     */
    private void refreshAdView() {
        if (this.adView.showResult) {
            this.adView.setBackgroundColor(context.getResources().getColor(R.color.charginglocker_50_black));
            ChargingLockerAdView resultView = this.adView;
            NativeAd ad = nativeAd;
            long cleanedSize = this.cleanedSize;
            RamCleaner cleaner = new RamCleaner(resultView.context);
            TextView resultTitle = resultView.resultTitleView;
            TextView resultSummary = resultView.resultSummaryView;
            // Example: cleanedSize 250000 gives 250.0, shown as "250.0MB" unless the formatter
            // yields a different positive number.
            if (cleanedSize > 0L) {
                float cleanedMb = cleanedSize / 1000.0F;
                float formattedMb = 0.0F;
                // The formatter is optional: if it is null, parsing fails or the parsed value is
                // not positive, the raw quotient is shown.
                if (RamCleaner.sizeFormat != null) {
                    try {
                        formattedMb = Float.parseFloat(RamCleaner.sizeFormat.format(cleanedMb));
                    } catch (Exception e) {
                    }
                }
                float shownMb = !(formattedMb > 0.0F) ? cleanedMb : formattedMb;
                resultTitle.setText(TextStyleHelper.format(cleaner.context,
                        R.string.charginglocker_clean_icon_toast_layout_clean_finish_title,
                        R.color.charginglocker_ad_btn_normal, shownMb + "MB"));
                resultSummary.setText(R.string.charginglocker_clean_icon_toast_layout_clean_finish_summary);
            } else {
                resultTitle.setText(R.string.charginglocker_clean_icon_toast_layout_clean_no_ram2clean_title);
                resultSummary.setText(R.string.charginglocker_clean_icon_toast_layout_clean_no_ram2clean_summary);
            }
            resultView.appIconView.setImageDrawable(
                    AppIconLoader.getIcon(resultView.context, resultView.context.getPackageName()));
            // Without an ad, the header and container are hidden, the view is shown, and
            // ResultDismissTask runs after 1500 ms.
            if (ad == null) {
                resultView.adHeader.setVisibility(View.GONE);
                resultView.adContainer.setVisibility(View.GONE);
                ViewAnimHelper.show(resultView, resultView.context);
                resultView.adContainer.postDelayed(new ResultDismissTask(resultView), 1500L);
            } else {
                // With an ad present but null content, both containers become visible, nothing is
                // bound and the view is not shown.
                resultView.adContainer.setVisibility(View.VISIBLE);
                resultView.adHeader.setVisibility(View.VISIBLE);
                NativeAdContent content = ad.getContent();
                if (content != null) {
                    resultView.nativeAd = ad;
                    boolean hasMainImage;
                    // The banner is shown only when the main image has a URL; the default banner
                    // drawable is set first as a placeholder before the image load.
                    if (content.mainImage != null) {
                        hasMainImage = content.mainImage.url != null;
                    } else {
                        hasMainImage = false;
                    }
                    resultView.bannerView.setVisibility(hasMainImage ? View.VISIBLE : View.GONE);
                    resultView.bannerView.setImageDrawable(resultView.context.getResources()
                            .getDrawable(R.drawable.charginglocker_default_banner));
                    if (hasMainImage) {
                        NativeImageLoader.load(content.mainImage.url, resultView.bannerView);
                    }
                    // The icon is shown only with an icon URL, again with the default drawable set
                    // before loading.
                    if (content.iconImage != null && content.iconImage.url != null) {
                        resultView.iconView.setImageDrawable(resultView.context.getResources()
                                .getDrawable(R.drawable.charginglocker_default_banner));
                        NativeImageLoader.load(content.iconImage.url, resultView.iconView);
                        resultView.iconView.setVisibility(View.VISIBLE);
                    } else {
                        resultView.iconView.setVisibility(View.GONE);
                    }
                    // A null or empty call to action falls back to the default button string.
                    if (TextUtils.isEmpty(content.callToAction)) {
                        resultView.actionButton.setText(
                                resultView.context.getResources().getString(R.string.charginglocker_call_to_action));
                    } else {
                        resultView.actionButton.setText(content.callToAction);
                    }
                    resultView.titleView.setText(content.title);
                    resultView.summaryView.setText(content.text);
                    NativeAd boundAd = resultView.nativeAd;
                    // The slot-3 layout config is parsed into a map from layout key to mode
                    // number. Without a non-empty config and map, and a key present in the map,
                    // the full binding in the else branch is used.
                    String layoutConfig = AdConfig.getInstance(resultView.context).getAdLayout(3);
                    Map layoutMap = AdLayoutHelper.parseLayoutMap(layoutConfig);
                    AdSource adSource = boundAd.getAdSource();
                    String layoutKey = AdLayoutHelper.getLayoutKey(adSource, boundAd);
                    // The configured layout decides which parts of the ad view are clickable
                    if (layoutMap != null && !layoutMap.isEmpty() && !TextUtils.isEmpty(layoutConfig)
                            && !TextUtils.isEmpty(layoutKey) && layoutMap.containsKey(layoutKey)) {
                        // Mode 0 and unknown modes bind every asset to the whole container. Mode 1
                        // binds only the banner and ad choice, and mode 2 binds text, icon and
                        // action but not the banner. In modes 1 and 2, useFullClickArea picks the
                        // whole container over the banner or content view as the binding root.
                        switch ((Integer) layoutMap.get(layoutKey)) {
                            case 0: {
                                NativeViewBinder.Builder binder = new NativeViewBinder.Builder(resultView.adContainer);
                                binder.titleId = R.id.textView_title;
                                binder.textId = R.id.textView_summary;
                                binder.iconImageId = R.id.imageView_icon;
                                binder.mainImageId = R.id.banner;
                                binder.adChoiceId = R.id.ad_choice;
                                binder.callToActionId = R.id.action;
                                boundAd.prepare(binder.build());
                                break;
                            }
                            case 1: {
                                View clickView = AdLayoutHelper.useFullClickArea(adSource, boundAd)
                                        ? resultView.adContainer : resultView.bannerView;
                                NativeViewBinder.Builder binder = new NativeViewBinder.Builder(clickView);
                                binder.mainImageId = R.id.banner;
                                binder.adChoiceId = R.id.ad_choice;
                                boundAd.prepare(binder.build());
                                // A clickable view with no listener still consumes taps, so taps
                                // on the content area do nothing in mode 1.
                                resultView.contentView.setOnClickListener(null);
                                resultView.contentView.setClickable(true);
                                break;
                            }
                            case 2: {
                                View clickView = AdLayoutHelper.useFullClickArea(adSource, boundAd)
                                        ? resultView.adContainer : resultView.contentView;
                                NativeViewBinder.Builder binder = new NativeViewBinder.Builder(clickView);
                                binder.titleId = R.id.textView_title;
                                binder.iconImageId = R.id.imageView_icon;
                                binder.textId = R.id.textView_summary;
                                binder.adChoiceId = R.id.ad_choice;
                                binder.callToActionId = R.id.action;
                                boundAd.prepare(binder.build());
                                break;
                            }
                            default: {
                                NativeViewBinder.Builder binder = new NativeViewBinder.Builder(resultView.adContainer);
                                binder.titleId = R.id.textView_title;
                                binder.textId = R.id.textView_summary;
                                binder.iconImageId = R.id.imageView_icon;
                                binder.mainImageId = R.id.banner;
                                binder.adChoiceId = R.id.ad_choice;
                                binder.callToActionId = R.id.action;
                                boundAd.prepare(binder.build());
                                break;
                            }
                        }
                    } else {
                        NativeViewBinder.Builder binder = new NativeViewBinder.Builder(resultView.adContainer);
                        binder.titleId = R.id.textView_title;
                        binder.textId = R.id.textView_summary;
                        binder.iconImageId = R.id.imageView_icon;
                        binder.mainImageId = R.id.banner;
                        binder.adChoiceId = R.id.ad_choice;
                        binder.callToActionId = R.id.action;
                        boundAd.prepare(binder.build());
                    }
                    ViewAnimHelper.show(resultView, resultView.context);
                }
            }
            // Set after binding, whether or not an ad is shown; any tap that reaches the result
            // view dismisses it.
            this.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ChargingLockerPresenter.this.adView.dismiss();
                }
            });
        }
        // Reset even when showResult is false, so each cleaned amount is shown at most once.
        this.cleanedSize = 0;
    }

    // Shows a cached ad while it may still be shown, otherwise requests a new one
    private void requestAd() {
        // Nothing happens until setBatteryInfo has set batteryInfo.
        if (batteryInfo != null) {
            // Priority 0 forces the locker slot and 1 the charging slot. Any other value picks the
            // locker slot while discharging and the charging slot while charging.
            int type = LockerConfig.getInstance(context).getAdPriority();
            boolean needHigh;
            switch (type) {
                case 0:
                    needHigh = true;
                    break;
                case 1:
                    needHigh = false;
                    break;
                default:
                    needHigh = !batteryInfo.isCharging();
                    break;
            }
            // Both managers get fresh click listeners on every call, whichever slot is requested.
            ChargingAdManager.getInstance(context).clickListener = new ChargingAdClickListener(this);
            LockerAdManager.getInstance(context).clickListener = new LockerAdClickListener(this);
            if (!needHigh) {
                ChargingAdManager manager = ChargingAdManager.getInstance(context.getApplicationContext());
                AdLoadListener loadListener = new ChargingAdLoadListener(this);
                // A restricted state ends the call with nothing shown and no request made.
                if (!AdRestriction.getInstance(manager.context).isRestricted()) {
                    if (manager.adCache == null) {
                        manager.adCache = new ArrayList<>();
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now - manager.lastRequestTime;
                    long interval = AdConfig.getInstance(manager.context).getRequestInterval(0);
                    // The check passes when the clock is not after the last request time, or when
                    // more than interval ms have passed. Example: with interval 60000, a request
                    // 30000 ms ago blocks and one 90000 ms ago passes. A zero lastRequestTime also
                    // passes.
                    boolean intervalPassed = !(now > manager.lastRequestTime && elapsed <= interval);
                    // While a load is still running, or within the interval, the call does
                    // nothing.
                    if (intervalPassed && (manager.adLoader == null || !manager.adLoader.isLoading())) {
                        // The head of the cache is reused only if it is not expired, not
                        // destroyed, has no recorded impression and the stored show count is below
                        // the slot maximum. A reused ad goes straight to the load listener and
                        // recordShown, and the method returns.
                        if (manager.adCache.size() > 0) {
                            manager.currentAd = manager.adCache.get(0);
                            if (manager.currentAd != null && !manager.currentAd.isExpired()
                                    && !manager.currentAd.isImpressionRecorded() && !manager.currentAd.isDestroyed()) {
                                int showTimes = PrefsHelper.getInt(manager.context, "adShowTimes.charginglocker");
                                boolean overLimit;
                                // At or above the maximum the stored count goes back to 0 and the
                                // cached ad is dropped below.
                                if (showTimes >= AdConfig.getInstance(manager.context).getMaxShowTimes(0)) {
                                    showTimes = 0;
                                    overLimit = true;
                                } else {
                                    if (showTimes > 0) {
                                        showTimes++;
                                    }
                                    overLimit = false;
                                }
                                PrefsHelper.putInt(manager.context, "adShowTimes.charginglocker", showTimes);
                                if (!overLimit) {
                                    loadListener.onAdLoaded(manager.currentAd);
                                    manager.recordShown(manager.currentAd);
                                    return;
                                }
                            }
                            // A rejected head ad is destroyed, unbound and stripped of its
                            // listener, then removed from the cache before a fresh request.
                            if (manager.currentAd != null) {
                                NativeAd oldAd = manager.currentAd;
                                oldAd.destroy();
                                oldAd.prepare((View) null);
                                oldAd.setEventListener((NativeAd.EventListener) null);
                            }
                            manager.adCache.remove(0);
                        }
                        // Every new request resets the stored show count to 0.
                        PrefsHelper.putInt(manager.context, "adShowTimes.charginglocker", 0);
                        AdConfig config = AdConfig.getInstance(manager.context);
                        String strategy = config.getStrategy(0);
                        long strategyTimeout = config.getStrategyTimeout(0);
                        long requestTimeout = config.getRequestTimeout(0);
                        boolean prefetchIcon = config.isPrefetchIcon(0);
                        boolean prefetchBanner = config.isPrefetchBanner(0);
                        long facebookTimeout = config.getFacebookTimeout(0);
                        long admobTimeout = config.getAdmobTimeout(0);
                        // The previous loader and current ad are detached and destroyed before the
                        // new loader replaces them, so their callbacks no longer reach a listener.
                        if (manager.adLoader != null) {
                            manager.adLoader.setAdListener(null);
                            manager.adLoader.destroy();
                        }
                        if (manager.currentAd != null) {
                            manager.currentAd.setEventListener((NativeAd.EventListener) null);
                            manager.currentAd.destroy();
                        }
                        // The loader takes slot-0 strategy, prefetch and timeout settings, plus
                        // per-source timeouts for FACEBOOK_NATIVE and ADMOB_NATIVE.
                        NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(manager.context,
                                "M-SingleSLocker-Charging-018").setStrategy(strategy, strategyTimeout);
                        NativeRequestOptions.Builder options = new NativeRequestOptions.Builder();
                        options.prefetchIcon = prefetchIcon;
                        options.requestTimeout = requestTimeout;
                        options.prefetchBanner = prefetchBanner;
                        manager.adLoader = loaderBuilder.setRequestOptions(options
                                .setSourceTimeout(AdSource.FACEBOOK_NATIVE, facebookTimeout)
                                .setSourceTimeout(AdSource.ADMOB_NATIVE, admobTimeout).build()).build();
                        // Loader results go to ChargingSlotListener, which is built with the
                        // manager and the ChargingAdLoadListener created above.
                        manager.adLoader.setAdListener(new ChargingSlotListener(manager, loadListener));
                        manager.adLoader.adRequest.load();
                        // The timestamp is taken after load() starts, so the next interval check
                        // counts from this request.
                        manager.lastRequestTime = System.currentTimeMillis();
                        AdStats.log(4);
                    }
                }
            } else {
                // The locker branch mirrors the charging branch, with slot index 1, the
                // adShowTimes.locker key, its own placement id, LockerSlotListener and stats code
                // 5.
                LockerAdManager manager = LockerAdManager.getInstance(context.getApplicationContext());
                AdLoadListener loadListener = new LockerAdLoadListener(this);
                if (!AdRestriction.getInstance(manager.context).isRestricted()) {
                    if (manager.adCache == null) {
                        manager.adCache = new ArrayList<>();
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now - manager.lastRequestTime;
                    long interval = AdConfig.getInstance(manager.context).getRequestInterval(1);
                    boolean intervalPassed = !(now > manager.lastRequestTime && elapsed <= interval);
                    if (intervalPassed && (manager.adLoader == null || !manager.adLoader.isLoading())) {
                        if (manager.adCache.size() > 0) {
                            manager.currentAd = manager.adCache.get(0);
                            if (manager.currentAd != null && !manager.currentAd.isExpired()
                                    && !manager.currentAd.isImpressionRecorded() && !manager.currentAd.isDestroyed()) {
                                int showTimes = PrefsHelper.getInt(manager.context, "adShowTimes.locker");
                                boolean overLimit;
                                if (showTimes >= AdConfig.getInstance(manager.context).getMaxShowTimes(1)) {
                                    showTimes = 0;
                                    overLimit = true;
                                } else {
                                    if (showTimes > 0) {
                                        showTimes++;
                                    }
                                    overLimit = false;
                                }
                                PrefsHelper.putInt(manager.context, "adShowTimes.locker", showTimes);
                                if (!overLimit) {
                                    loadListener.onAdLoaded(manager.currentAd);
                                    manager.recordShown(manager.currentAd);
                                    return;
                                }
                            }
                            if (manager.currentAd != null) {
                                NativeAd oldAd = manager.currentAd;
                                oldAd.destroy();
                                oldAd.prepare((View) null);
                                oldAd.setEventListener((NativeAd.EventListener) null);
                            }
                            manager.adCache.remove(0);
                        }
                        PrefsHelper.putInt(manager.context, "adShowTimes.locker", 0);
                        AdConfig config = AdConfig.getInstance(manager.context);
                        String strategy = config.getStrategy(1);
                        long strategyTimeout = config.getStrategyTimeout(1);
                        long requestTimeout = config.getRequestTimeout(1);
                        boolean prefetchIcon = config.isPrefetchIcon(1);
                        boolean prefetchBanner = config.isPrefetchBanner(1);
                        long facebookTimeout = config.getFacebookTimeout(1);
                        long admobTimeout = config.getAdmobTimeout(1);
                        if (manager.adLoader != null) {
                            manager.adLoader.setAdListener(null);
                            manager.adLoader.destroy();
                        }
                        if (manager.currentAd != null) {
                            manager.currentAd.setEventListener((NativeAd.EventListener) null);
                            manager.currentAd.destroy();
                        }
                        NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(manager.context,
                                "M-SingleSLocker-Main-019").setStrategy(strategy, strategyTimeout);
                        NativeRequestOptions.Builder options = new NativeRequestOptions.Builder();
                        options.prefetchIcon = prefetchIcon;
                        options.requestTimeout = requestTimeout;
                        options.prefetchBanner = prefetchBanner;
                        manager.adLoader = loaderBuilder.setRequestOptions(options
                                .setSourceTimeout(AdSource.FACEBOOK_NATIVE, facebookTimeout)
                                .setSourceTimeout(AdSource.ADMOB_NATIVE, admobTimeout).build()).build();
                        manager.adLoader.setAdListener(new LockerSlotListener(manager, loadListener));
                        manager.adLoader.adRequest.load();
                        manager.lastRequestTime = System.currentTimeMillis();
                        AdStats.log(5);
                    }
                }
            }
        }
    }

    // AdMob ads, also through MoPub, may use the second layout if the config allows it
    void updateLayoutType(NativeAdInfo info, NativeAd ad) {
        if ((AdSource.ADMOB_NATIVE == ad.getAdSource()) || ((ad.getAdSource() == AdSource.MOPUB_NATIVE) && (ad.getMediatedAdSource() == AdSource.ADMOB_NATIVE))) {
            LockerConfig adPlacer = LockerConfig.getInstance(context);
            // The local default 1 can be overridden by remote config, and any value outside 0..1
            // is clamped to 1. Example: remote 0 gives layout type 2, and remote 7 gives 1.
            int layoutType = adPlacer.getInt("admob.layout.type", 1);
            layoutType = adPlacer.remoteConfig.getInt(adPlacer.context, "daEgWqm", layoutType);

            if (layoutType > 1 || layoutType < 0) {
                layoutType = 1;
            }
            if (layoutType != 1) {
                info.layoutType = 2;
                return;
            }
        }
        // All other sources, and a configured value of 1, get layout type 1.
        info.layoutType = 1;
    }

    /**
     * Shared by both slot load listeners; it is created on the first load and reused afterwards.
     */
    NativeAdInfo nativeAdInfo;

    /**
     * Handler() binds to the Looper of the constructing thread, so the presenter must be created
     * on a thread that has one. Messages 7 to 9 refresh only once nativeAd is set; otherwise they
     * are ignored and pendingUpdate is left unchanged.
     */
    public Handler eventHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                case 8:
                case 9:
                    if (nativeAd != null) {
                        refreshAdView();
                        if (cleanView != null) {
                            cleanView.stopAnimation();
                        }
                        pendingUpdate = false;
                        // Removes every queued message and callback, including further 7, 8, 9 or
                        // 2 messages, so one batch produces a single refresh.
                        eventHandler.removeCallbacksAndMessages(null);
                    }
                    break;
                case 2:
                    requestAd();
                    break;
            }
        }
    };

    /**
     * Written by CleanedSizeListener, then read and reset to 0 by refreshAdView.
     */
    long cleanedSize;
    /**
     * Used for every config, manager and event-bus lookup; both slot click listeners dismiss only
     * while it is non-null.
     */
    public Context context;
}
