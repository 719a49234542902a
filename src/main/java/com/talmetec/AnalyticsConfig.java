/*
 * Supplies BaseAnalyticsConfig with this app's values. These are a fixed client version and tags,
 * a server URL built from remote config keys with fallbacks, channel and client ids from
 * ClientUtils, and the version code from AppConfig.
 */
package com.talmetec;

import com.lorririx.clean.app.AppConfig;
import com.lorririx.clean.app.BoosterApplication;
import com.lorririx.global.utils.ConfigUtils;

import org.alex.analytics.BaseAnalyticsConfig;
import org.interlaken.common.utils.ClientUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsConfig extends BaseAnalyticsConfig {
    @Override
    public final String getClientVersion() {
        return "1.0.6.1002";
    }

    @Override
    public final String getServerUrl() {
        ConfigUtils instance = ConfigUtils.getInstance(BoosterApplication.appContext);
        // Host and path are read separately and concatenated, so overriding either key replaces
        // only that part of the URL.
        return instance.getString("xal.alex.host", "http://s.stats.example") + instance.getString("xal.alex.server.path", "/v3/r/w");
    }

    @Override
    public final String getExtraInfo() {
        // No extra info is sent.
        return "";
    }

    @Override
    public final String getChannelId() {
        return ClientUtils.getChannelId(BoosterApplication.appContext, null);
    }

    @Override
    public final String getClientId() {
        return ClientUtils.getClientId(BoosterApplication.appContext);
    }

    @Override
    public final int getVersionCode() {
        return AppConfig.versionCode;
    }

    @Override
    public final List<String> getTags() {
        // A new list is built on each call, so callers may modify it.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("520");
        arrayList.add("GP");
        return arrayList;
    }
}
