/*
 * Holds the feed-ad settings from feeds_ads.prop as a singleton, created and reset the same way as
 * the other PropConfig subclasses. Most values come from the prop file alone. The top-banner flag
 * is looked up through RemoteConfigResolver, with the prop value as its fallback. The public
 * settings and appContext fields are shared by every caller of the instance.
 */
package com.valtaza.ads.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.launcher.prefs.PropConfig;
import org.galvalor.config.remote.RemoteConfigResolver;

/**
 * 信息流广告配置
 */
public class FeedsAdConfig extends PropConfig {

    private static volatile FeedsAdConfig instance;

    public RemoteConfigResolver settings = new RemoteConfigResolver();

    public Context appContext;

    private FeedsAdConfig(Context context) {
        super(context, "feeds_ads.prop");
        // appContext is the context handed to every resolver lookup.
        appContext = context.getApplicationContext();
    }

    public static FeedsAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedsAdConfig.class) {
                if (instance == null) {
                    instance = new FeedsAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context context) {
        synchronized (FeedsAdConfig.class) {
            instance = new FeedsAdConfig(context.getApplicationContext());
        }
    }

    /**
     * CPU降温结果页信息流顶部广告是否预加载banner
     *
     * @return 配置值为1时为true
     */
    public final boolean isTopBannerPrepareEnabled() {
        int defValue = getInt("cpu.cool.result.feeds.top.ad.prepare.banner", 1);
        // The prop value, default 1, becomes the fallback for the resolver. Only a final value of
        // exactly 1 enables the preload, so 0 and 2 both disable it.
        return settings.getInt(appContext, "", defValue) == 1;
    }

    /**
     * 获取字符串
     *
     * @param key          key
     * @param defaultValue 默认字符串
     * @return 字符串
     */
    public final String getFeedsStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        // TextUtils.isEmpty treats null and the empty string alike. For example, a missing key and
        // a blank value both return defaultValue.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * 判断是否是feeds_ads的配置信息
     *
     * @param propName 配置信息名
     * @return 是否
     */
    public static boolean isFeedsPropName(String propName) {
        return "feeds_ads.prop".equals(propName);
    }

}
