/*
 * Holds the shared pieces of ad loading: the Callback that receives a parsed ad or an AdError, an
 * executor that posts work to the main looper, and the mapping from response codes to AdError
 * values. AdLoaderRequestListener uses all three to report results on the main thread.
 */
package com.applovin.api;

import android.os.Handler;
import android.os.Looper;

import com.applovin.api.entity.AppLovinAd;

import java.util.concurrent.Executor;

public final class AdLoader {

    public interface Callback {

        void onAdLoaded(AppLovinAd ad);

        void onError(AdError error);
    }

    static final Executor mainThread = new MainThreadExecutor();

    // 将请求返回的错误码转换为广告错误
    static AdError toAdError(int code) {
        AdError error;
        switch (code) {
            case -6:
                error = AdError.e;
                break;
            case -5:
                error = AdError.d;
                break;
            case -4:
                error = AdError.c;
                break;
            case -3:
                error = AdError.b;
                break;
            case -2:
                error = AdError.a;
                break;
            // Every code outside -6 to -2, positive codes included, maps to AdError.g.
            default:
                error = AdError.g;
                break;
        }
        return error;
    }

    private static final class MainThreadExecutor implements Executor {

        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
