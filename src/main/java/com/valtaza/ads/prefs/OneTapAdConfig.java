/*
 * Holds the one-tap ad settings from onetap_ad.prop as a double-checked, resettable singleton. The
 * card hide time is looked up through RemoteConfigResolver, with the prop value as fallback, and
 * returned in milliseconds.
 */
package com.valtaza.ads.prefs;

import android.content.Context;

import com.lorririx.launcher.prefs.PropConfig;
import org.galvalor.config.remote.RemoteConfigResolver;

/**
 * One tap广告配置
 */
public class OneTapAdConfig extends PropConfig {

    private static volatile OneTapAdConfig instance;

    public RemoteConfigResolver settings = new RemoteConfigResolver();

    public Context appContext;

    private OneTapAdConfig(Context context) {
        super(context, "onetap_ad.prop");
        appContext = context.getApplicationContext();
    }

    public static OneTapAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OneTapAdConfig.class) {
                if (instance == null) {
                    instance = new OneTapAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context context) {
        synchronized (OneTapAdConfig.class) {
            instance = new OneTapAdConfig(context.getApplicationContext());
        }
    }

    /**
     * one tap 页面广告隐藏时间(毫秒)
     *
     * @return 时间(ms)
     */
    public final long getCardHideTimeMillis() {
        // The value is in seconds, default 3 when the prop lacks the key, and serves as the
        // resolver's fallback.
        int defValue = getInt("one.tap.result.ad.card.hide.time.second", 3);
        int result = settings.getInt(appContext, "", defValue);
        // A negative result becomes 10 seconds. Zero passes through and gives 0 ms.
        if (result < 0) {
            result = 10;
        }
        // Multiplying by the long 1000L keeps large second values from overflowing int. For
        // example, 3 gives 3000 ms and -1 gives 10000 ms.
        return result * 1000L;
    }

    /**
     * 判断是否是OneTap的配置信息
     *
     * @param propName 配置信息名
     * @return 是否
     */
    public static boolean isOneTapPropName(String propName) {
        return "onetap_ad.prop".equals(propName);
    }

}
