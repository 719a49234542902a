/*
 * Keeps one shared native-ad loader and decides on each loadAd call whether a new load may start.
 * The gates are an enable flag, any still-usable held ad, a minimum interval, and a cap set by the
 * stored show count. Each setting comes from AdConfig: a with its key and default, then prefs.a,
 * and negative numbers are replaced by the default. A successful load adds the ad to ads, reports
 * events and notifies adListeners. The last-load time and the show count live in Analytics
 * settings and persist across calls.
 */
package com.selritec.stark.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selritec.host.api.Analytics;
import com.selritec.stark.ads.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.a.d_2;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeRequestOptions;
import org.galvalor.stark.nativeads.AdError;

public class NativeAdManager {
    private static volatile NativeAdManager instance;
    /**
     * Holds the context exactly as the first getInstance caller passed it, for the singleton's
     * whole life, unlike AdConfig, which keeps the application context.
     */
    protected Context context;
    private NativeAdLoader loader;
    /**
     * Every ad delivered by the loader is appended here, and loadAd scans it to decide whether a
     * load is still needed.
     */
    public List<NativeAd> ads = new ArrayList<>();
    /**
     * Callers register their own listeners here, and each load success or error is forwarded to
     * the non-null entries in index order; the list starts empty with room for 5.
     */
    public List<org.galvalor.stark.nativeads.listener.AdLoadListener> adListeners;

    /**
     * Double-checked locking on the volatile field builds at most one manager, and later calls
     * ignore their context argument.
     */
    public static NativeAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager(context);
                }
            }
        }
        return instance;
    }

    private NativeAdManager(Context context) {
        this.context = context;
        this.adListeners = new ArrayList<>(5);
    }

    /**
     * Zeroes the stored show count, which reopens the cap check in loadAd; with a max of 3, three
     * more shows are allowed again.
     */
    public final void resetShowCount() {
        Analytics.getInstance().getSettings().putLong(this.context, "rubbish.wa.clean.ad.show.count", 0L);
    }

    /**
     * Runs on the calling thread and returns early at the first gate that fails; it is also
     * re-entered from the a(View) callback of every loaded ad.
     */
    public final void loadAd() {
        AdConfig enableConfig = AdConfig.getInstance(this.context);
        // The enable flag defaults to 1, and any result from prefs.a other than exactly 1 skips
        // everything below.
        int enableDefault = enableConfig.a("rubbish.wa.clean.ad.enable", 1);
        if (enableConfig.prefs.a(enableConfig.context, "", enableDefault) == 1) {
            // Nothing to load while a usable ad is still held
            if (this.ads != null && this.ads.size() > 0) {
                for (NativeAd nativeAd : this.ads) {
                    // An ad counts as usable only when it is non-null and both f() and e() return
                    // false; null entries never block a load.
                    if (nativeAd != null && !nativeAd.f() && !nativeAd.e()) {
                        return;
                    }
                }
            }
            // A new loader is built only when none exists yet or when loader.a.b() returns false;
            // otherwise the existing one is left alone.
            if (this.loader == null || !this.loader.a.b()) {
                boolean requestTypeEnabled;
                boolean prepareIcon;
                // Millisecond timestamp written at the end of every started load and read here for
                // the interval gate.
                long lastLoadTime = Analytics.getInstance().getSettings().getLong(this.context, "rubbish.wa.clean.ad.last.loader.time");
                AdConfig instance = AdConfig.getInstance(this.context);
                long loadInterval = instance.a("rubbish.wa.clean.ad.load.interval.s", 60L);
                loadInterval = instance.prefs.a(instance.context, "", loadInterval);
                // Negative configured values fall back to 60 seconds before conversion to
                // milliseconds.
                if (loadInterval < 0) {
                    loadInterval = 60;
                }
                loadInterval *= 1000;
                boolean intervalPassed;
                // A negative difference, where the stored time lies ahead of the clock, also
                // counts as passed, so a clock set backwards does not block loading. Example: 60 s
                // becomes 60000 ms; a load 10000 ms ago gives false and one 70000 ms ago gives
                // true.
                if (System.currentTimeMillis() - lastLoadTime > loadInterval || System.currentTimeMillis() - lastLoadTime < 0) {
                    intervalPassed = true;
                } else {
                    intervalPassed = false;
                }
                // With only one ad allowed, a new load waits for the load interval
                if (AdConfig.getInstance(this.context).getMaxAdCount() == 1 && !intervalPassed) {
                    return;
                }
                // Loads only while the max ad count exceeds the stored show count. With a max of
                // 3, counts 0 to 2 allow a load and 3 blocks it until resetShowCount runs. The
                // interval gate above applies only when the max is 1.
                if (AdConfig.getInstance(this.context).getMaxAdCount() > Analytics.getInstance().getSettings().getLong(this.context, "rubbish.wa.clean.ad.show.count")) {
                    AdConfig timeoutConfig = AdConfig.getInstance(this.context);
                    long timeout = timeoutConfig.a("rubbish.wa.clean.ad.timeout.second", 20L);
                    timeout = timeoutConfig.prefs.a(timeoutConfig.context, "", timeout);
                    // Negative values fall back to 20 seconds, so the builder receives 20000 ms by
                    // default.
                    if (timeout < 0) {
                        timeout = 20;
                    }
                    timeout *= 1000;
                    AdConfig waitingConfig = AdConfig.getInstance(this.context);
                    long bestWaiting = waitingConfig.a("rubbish.wa.clean.ad.best.waiting.second", 5L);
                    bestWaiting = waitingConfig.prefs.a(waitingConfig.context, "", bestWaiting);
                    // Same fallback pattern with 5 seconds, giving 5000 ms.
                    if (bestWaiting < 0) {
                        bestWaiting = 5;
                    }
                    bestWaiting *= 1000;
                    AdConfig strategyConfig = AdConfig.getInstance(this.context);
                    // The strategy string starts from d_2.a with an empty default and then passes
                    // through prefs.a along with two empty-string arguments.
                    String strategyDefault = d_2.a(strategyConfig, "rubbish.wa.clean.ad.str", "");
                    String adStrategy = strategyConfig.prefs.a(strategyConfig.context, "", "", strategyDefault);
                    AdConfig requestConfig = AdConfig.getInstance(this.context);
                    int requestTypeDefault = requestConfig.a("rubbish.wa.clean.ad.request.type", 0);
                    // Only an exact 1 turns this flag on, and its default is 0, so it stays off
                    // unless configured.
                    if (requestConfig.prefs.a(requestConfig.context, "", requestTypeDefault) == 1) {
                        requestTypeEnabled = true;
                    } else {
                        requestTypeEnabled = false;
                    }
                    AdConfig iconConfig = AdConfig.getInstance(this.context);
                    int prepareIconDefault = iconConfig.a("rubbish.wa.clean.ad.prepare.icon", 1);
                    // Defaults to 1, so this flag is on unless configured otherwise.
                    if (iconConfig.prefs.a(iconConfig.context, "", prepareIconDefault) == 1) {
                        prepareIcon = true;
                    } else {
                        prepareIcon = false;
                    }
                    AdConfig expireConfig = AdConfig.getInstance(this.context);
                    long expireMinutes = expireConfig.a("rubbish.wa.clean.ad.expire.time", 60L);
                    expireMinutes = expireConfig.prefs.a(expireConfig.context, "", expireMinutes);
                    if (expireMinutes < 0) {
                        expireMinutes = 60;
                    }
                    // Converts minutes to milliseconds: the default 60 gives 3600000, and 30 would
                    // give 1800000.
                    long expireMs = 60000L * expireMinutes;
                    AdConfig instance2 = AdConfig.getInstance(this.context);
                    String str = "rubbish.wa.clean.ad.expire.str";
                    String expireStrategy = instance2.b(str);
                    // TextUtils.isEmpty is also true for null, so this guarantees a non-null
                    // default for prefs.a.
                    if (TextUtils.isEmpty(expireStrategy)) {
                        expireStrategy = "";
                    }
                    expireStrategy = instance2.prefs.a(instance2.context, "", expireStrategy);
                    NativeRequestOptions.Builder paramsBuilder = new NativeRequestOptions.Builder();
                    // Builds the loader from the context and the ad unit id supplied by Analytics,
                    // passing the strategy string and the timeout in milliseconds to c.
                    NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(this.context, Analytics.getInstance().getAdUnitId()).c(adStrategy, timeout);
                    // Builder fields are set directly before a(expireStrategy) and a() are called.
                    // They take the icon flag, the waiting time, the expiry and the request-type
                    // flag computed above.
                    paramsBuilder.a = prepareIcon;
                    paramsBuilder.e = bestWaiting;
                    paramsBuilder.d = expireMs;
                    NativeRequestOptions.Builder params = paramsBuilder.a(expireStrategy);
                    params.c = requestTypeEnabled;
                    // Replaces any previous loader, whose reference is dropped here.
                    this.loader = loaderBuilder.a(params.a()).a();
                    // The listener is attached before loader.a.a() is called further down, so it
                    // is in place before that call.
                    this.loader.a(new org.galvalor.stark.nativeads.listener.AdLoadListener() {
                        @Override
                        public final void a(final NativeAd nativeAd) {
                            // Appended ads are what the usable-ad check at the top of loadAd
                            // scans.
                            NativeAdManager.this.ads.add(nativeAd);
                            AdEventReporter.reportEvent(2);
                            // Both per-ad callbacks map the constant from nativeAd.a() to a fixed
                            // code, with separate code sets for a(View) and b(View).
                            nativeAd.a(new NativeAd.NativeEventListener() {
                                @Override
                                public final void a(View view) {
                                    if (nativeAd != null) {
                                        // Codes here are Facebook 4, AdMob 5, MyTarget 6, AppLovin
                                        // 7 and Union 8; other constants report nothing but still
                                        // update the count below.
                                        switch (nativeAd.a()) {
                                            case FACEBOOK_NATIVE:
                                                AdEventReporter.reportEvent(4);
                                                break;
                                            case ADMOB_NATIVE:
                                                AdEventReporter.reportEvent(5);
                                                break;
                                            case APP_LOVIN_NATIVE:
                                                AdEventReporter.reportEvent(7);
                                                break;
                                            case MY_TARGET_NATIVE:
                                                AdEventReporter.reportEvent(6);
                                                break;
                                            case UNION_RECOMMEND_NATIVE:
                                                AdEventReporter.reportEvent(8);
                                                break;
                                        }
                                    }
                                    // Increments the stored show count by reading and writing it
                                    // back, then calls loadAd again, which may start the next load
                                    // or stop at a gate, for example once the count reaches the
                                    // max.
                                    Analytics.getInstance().getSettings().putLong(NativeAdManager.this.context, "rubbish.wa.clean.ad.show.count", Analytics.getInstance().getSettings().getLong(NativeAdManager.this.context, "rubbish.wa.clean.ad.show.count") + 1L);
                                    NativeAdManager.this.loadAd();
                                }

                                @Override
                                public final void b(View view) {
                                    if (nativeAd != null) {
                                        // Codes 9 to 13 follow the same network order as
                                        // AdClickStats' parameters; this callback touches neither
                                        // the show count nor loadAd.
                                        switch (nativeAd.a()) {
                                            case FACEBOOK_NATIVE:
                                                AdEventReporter.reportEvent(9);
                                                return;
                                            case ADMOB_NATIVE:
                                                AdEventReporter.reportEvent(10);
                                                return;
                                            case APP_LOVIN_NATIVE:
                                                AdEventReporter.reportEvent(12);
                                                return;
                                            case MY_TARGET_NATIVE:
                                                AdEventReporter.reportEvent(11);
                                                return;
                                            case UNION_RECOMMEND_NATIVE:
                                                AdEventReporter.reportEvent(13);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                }
                            });
                            // The size is read once before the loop, and null entries are skipped.
                            if (!NativeAdManager.this.adListeners.isEmpty()) {
                                int size = NativeAdManager.this.adListeners.size();
                                for (int i = 0; i < size; i++) {
                                    org.galvalor.stark.nativeads.listener.AdLoadListener listener = NativeAdManager.this.adListeners.get(i);
                                    if (listener != null) {
                                        listener.a(nativeAd);
                                    }
                                }
                            }
                        }

                        @Override
                        public final void a(AdError error) {
                            if (!NativeAdManager.this.adListeners.isEmpty()) {
                                int size = NativeAdManager.this.adListeners.size();
                                for (int i = 0; i < size; i++) {
                                    org.galvalor.stark.nativeads.listener.AdLoadListener listener = NativeAdManager.this.adListeners.get(i);
                                    if (listener != null) {
                                        listener.a(error);
                                    }
                                }
                            }
                            // Code 3 is reported only after every registered listener has been
                            // called.
                            AdEventReporter.reportEvent(3);
                        }
                    });
                    // Code 1 and the timestamp are recorded right after this call, so the interval
                    // gate measures from each started load.
                    this.loader.a.a();
                    AdEventReporter.reportEvent(1);
                    Analytics.getInstance().getSettings().putLong(this.context, "rubbish.wa.clean.ad.last.loader.time", System.currentTimeMillis());
                }
            }
        }
    }
}
