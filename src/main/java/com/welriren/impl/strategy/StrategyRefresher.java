/*
 * Runs on each strategy alarm tick and fetches a new strategy unless one was saved within the last
 * eight hours. It reads the save time written by StrategyManager's callback and builds a
 * StrategyRequest for id 21. It then puts app and device details into request parameters and sends
 * them with HttpRequest, whose result goes to StrategyResultCallback.
 */
package com.welriren.impl.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.welriren.AdUtil;
import com.welriren.LogUtil;
import com.welriren.impl.SdkHelper;
import com.welriren.impl.core.DeviceInfo;
import com.welriren.impl.net.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Refresh strategy when time out.
 */
final class StrategyRefresher implements StrategyAlarm.StrategyListener {

    private StrategyManager manager;

    StrategyRefresher(StrategyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onTick() {
        LogUtil.out("wtr", "Receive sceneStrategy broadcast");
        SharedPreferences sharedPreferences = this.manager.appContext.getSharedPreferences("sharedpreferences_mnt_strategy_recordtime", Context.MODE_PRIVATE);
        // A default of 0 means a strategy that was never saved always triggers a request. 28800000
        // ms is 8 h: a save 5 h ago gives 18000000 ms, which is not above the limit, so the tick
        // is skipped.
        long recordTime = sharedPreferences.getLong("mnt_offers_strategy_info", 0);

        // refresh at most every 8 hours
        if ((System.currentTimeMillis() - recordTime) > 28800000L) {
            String appKey = SdkHelper.getAppKey(this.manager.appContext);

            StrategyRequest request = new StrategyRequest(appKey);
            // The request type is sent below as parameter "e".
            request.requestType = 1;
            request.ids = new String[]
                    {
                            "21"
                    };
            // The flag is sent below as "st", with 1 for true.
            request.statusFlag = true;

            // Uses the static singleton, which is this refresher's own manager once
            // ensureRegistered has run.
            StrategyManager.StrategyResultCallback callback = StrategyManager.instance.new StrategyResultCallback();

            Map<String, String> requestParams = new HashMap<>();

            int appVer = DeviceInfo.getVersionCode(this.manager.appContext);
            requestParams.put("z", "0");
            requestParams.put("pkg", AdUtil.getPackageName(this.manager.appContext));
            // joinIds on the single id {"21"} yields "21".
            requestParams.put("xd", request.joinIds());
            requestParams.put("appkey", request.appKey);
            requestParams.put("cv", String.valueOf(appVer));
            requestParams.put("loc", AdUtil.getCountry(this.manager.appContext));
            requestParams.put("e", String.valueOf(request.requestType));

            long installTime = DeviceInfo.getInstallTime(this.manager.appContext);
            long today = System.currentTimeMillis();
            // Counts whole days since install, with the install day as day 1: 36 h after install
            // gives 129600000 / 86400000 = 1, so d = 2.
            long d = (today - installTime) / (24 * 60 * 60 * 1000) + 1;
            // An install time far enough in the future makes d zero or negative, which is clamped
            // to 1.
            d = d <= 0 ? 1 : d;

            requestParams.put("d", String.valueOf(d));
            requestParams.put("aid", AdUtil.getAndroidId(this.manager.appContext));
            requestParams.put("st", String.valueOf(request.statusFlag ? 1 : 0));
            requestParams.put("pv", "1");
            requestParams.put("isroot", String.valueOf(SdkHelper.isRooted()));
            requestParams.put("isgp", String.valueOf(DeviceInfo.isInstalled(this.manager.appContext, "com.android.vending")));
            requestParams.put("sys", String.valueOf(AdUtil.getOsVersion(this.manager.appContext)));
            requestParams.put("md", AdUtil.getModelName());
            // RequestData is an inner class of StrategyManager, so it is created through the
            // manager.
            StrategyManager.RequestData data = this.manager.new RequestData("https://strategy.sdk-host.example/config", requestParams);

            HttpRequest httpRequest = new HttpRequest(data, callback);
            httpRequest.execute();
        } else {
            // Ticks inside the 8-hour window, or with a clock earlier than the save time, send
            // nothing.
            LogUtil.out("wtr", "Request stratege within 8 hour, ingnore");
        }
    }
}
