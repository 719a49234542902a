package com.welriren;

/**
 * Stand-in for the ad SDK's init options; this app sets no download type or creatives.
 */
public final class MntAdConfig {
    private String channel;
    private int adsNum;

    public MntAdConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public MntAdConfig setAdsNum(int adsNum) {
        this.adsNum = adsNum;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public int getAdsNum() {
        return adsNum;
    }

    public Integer getDownloadType() {
        return null;
    }

    public String getCreatives() {
        return null;
    }
}
