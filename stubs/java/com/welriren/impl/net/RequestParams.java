package com.welriren.impl.net;

import java.util.Map;

/**
 * Stand-in for the ad SDK's HTTP request: address and query parameters.
 */
public interface RequestParams {
    String getUrl();

    Map<String, String> getParams();
}
