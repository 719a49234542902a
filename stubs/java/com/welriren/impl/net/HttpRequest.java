package com.welriren.impl.net;

import com.welriren.LogUtil;

/**
 * Stand-in for the ad SDK's HTTP client: no server is reached, so each request fails.
 */
public final class HttpRequest {
    private final RequestParams params;
    private final HttpCallback callback;

    public HttpRequest(RequestParams params, HttpCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        LogUtil.out("wtr", "no server: " + params.getUrl() + " " + params.getParams());
        callback.onFail();
    }
}
