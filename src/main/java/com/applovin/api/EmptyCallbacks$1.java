package com.applovin.api;

import org.galvalor.net.RequestClient;

/**
 * Ignores every response it receives.
 */
public final class EmptyCallbacks$1 implements RequestClient.Callback {

    @Override
    public final void onResponse(RequestClient.Response response) {
    }
}
