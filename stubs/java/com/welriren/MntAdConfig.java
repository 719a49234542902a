package com.welriren;

/**
 * Stand-in for the ad SDK's init options.
 */
public final class MntAdConfig {
    private String channel;
    private int adsNum;
    private Integer downloadType;
    private String creatives;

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
        return downloadType;
    }

    public String getCreatives() {
        return creatives;
    }
}
