package com.welriren.impl.net;

/**
 * Stand-in for the ad SDK's HTTP answer.
 */
public interface HttpCallback {
    void onSuccess(String result, int id);

    void onFail();
}
