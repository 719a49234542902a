/*
 * RequestClient callback that discards every response without acting on it.
 */
package com.applovin.api;

import org.galvalor.net.RequestClient;

public final class IgnoringCallback implements RequestClient.Callback {

    @Override
    public final void onResponse(RequestClient.Response response) {
    }
}
