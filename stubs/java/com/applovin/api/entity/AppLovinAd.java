package com.applovin.api.entity;

/**
 * Stand-in for the ad server's ad: the answer as it came.
 */
public final class AppLovinAd {
    public final String body;

    public AppLovinAd(String body) {
        this.body = body;
    }
}
