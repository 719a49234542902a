package com.welriren;

import java.util.List;

/**
 * Stand-in for the ad SDK's native-ad listener.
 */
public interface MntAdListener {
    void onAdError(AdError adError);

    void onAdSuccess(List<Ad> list);

    void onAdClick();

    void onAdShow();

    void onAdFail();
}
