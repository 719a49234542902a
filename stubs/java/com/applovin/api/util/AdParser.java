package com.applovin.api.util;

import com.applovin.api.entity.AppLovinAd;

/**
 * Stand-in for the ad server client's parser: keeps the answer as it came.
 */
public final class AdParser {

    public static AppLovinAd parse(String body) {
        return new AppLovinAd(body);
    }
}
