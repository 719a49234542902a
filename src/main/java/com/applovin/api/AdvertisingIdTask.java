/*
 * Fetches the advertising ID off the main thread, then on the main thread stores it in the
 * AdRequest. If a listener is set, it also builds AdRequestParams for the ad unit and hands them
 * over. The ID is stored even when no listener is attached.
 */
package com.applovin.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.applovin.api.entity.AdRequestParams;
import com.applovin.api.util.AdvertisingIdHelper;

public final class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

    final AdRequest request;
    final Context context;
    final String adUnit;

    public AdvertisingIdTask(AdRequest request, Context context, String adUnit) {
        this.request = request;
        this.context = context;
        this.adUnit = adUnit;
    }

    @Override
    protected final String doInBackground(Void[] params) {
        return AdvertisingIdHelper.getAdvertisingId(context);
    }

    @Override
    protected final void onPostExecute(String advertisingId) {
        super.onPostExecute(advertisingId);
        this.request.advertisingId = advertisingId;

        if (request.listener != null) {
            final AdRequestParams entity = new AdRequestParams(context, adUnit);
            // The request's SDK key replaces the entity's only when non-empty; otherwise whatever
            // AdRequestParams set stays.
            if (!TextUtils.isEmpty(request.sdkKey)) {
                entity.sdkKey = request.sdkKey;
            }
            entity.idfa = advertisingId;
            request.listener.onRequest(entity);
        }
    }
}
