/*
 * Turns AdRequestParams into a query-string URL, sends it through RequestClient, and delivers the
 * result to an AdLoader.Callback on the main thread. A response code of 0 is parsed into an ad by
 * AdParser, and any other code is converted with AdLoader.toAdError. It runs as an
 * AdRequest.Listener, called with the filled-in parameters.
 */
package com.applovin.api;

import android.content.Context;

import com.applovin.api.entity.AdRequestParams;
import com.applovin.api.entity.AppLovinAd;
import com.applovin.api.util.AdParser;

import org.galvalor.net.RequestClient;

public final class AdLoaderRequestListener implements AdRequest.Listener {

    final AdLoader loader;
    final int mode;
    final Context context;
    final AdLoader.Callback callback;

    public AdLoaderRequestListener(AdLoader loader, Context context, AdLoader.Callback callback) {
        this.loader = loader;
        // mode is fixed at 1, so the accept and require parameters below are never appended.
        this.mode = 1;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onRequest(AdRequestParams entity) {
        final int currentMode = mode;
        // Values are appended without encoding, and a null field appears as the text null; e.g.
        // sdkKey k gives a URL starting with the base url followed by ?sdk_key=k&.
        final StringBuilder builder = new StringBuilder(entity.url);
        builder.append("?");
        builder.append("sdk_key=").append(entity.sdkKey).append("&");
        builder.append("package_name=").append(entity.packageName).append("&");
        builder.append("format=").append(entity.format).append("&");
        builder.append("platform=").append(entity.platform).append("&");
        builder.append("size=").append(entity.size).append("&");
        builder.append("idfa=").append(entity.idfa).append("&");
        builder.append("device_ip=").append(entity.deviceIp).append("&");
        builder.append("placement=").append(entity.placement).append("&");
        // When the mode-0 parameters are skipped, the trailing & after network stays at the end of
        // the URL.
        builder.append("network=").append(entity.network).append("&");
        if (currentMode == 0) {
            builder.append("accept=").append(entity.accept).append("&");
            builder.append("require=").append(entity.require);
        }
        final String url = builder.toString();
        // RequestClient is initialised with the context on every request before its singleton is
        // used.
        RequestClient.init(context);
        RequestClient.getInstance().request(url, new RequestClient.Callback() {
            @Override
            public final void onResponse(final RequestClient.Response response) {
                // Handling is posted to the main looper, so parsing and both callback methods
                // always run on the main thread.
                AdLoader.mainThread.execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (response.code == 0) {
                            final AppLovinAd ad = AdParser.parse(response.body);
                            callback.onAdLoaded(ad);
                        } else {
                            callback.onError(AdLoader.toAdError(response.code));
                        }
                    }
                });
            }
        });
    }

}
