package org.galvalor.net;

import android.content.Context;

/**
 * Stand-in for the ad SDK's HTTP client: no server is reached, so each request answers code -1
 * with no body.
 */
public final class RequestClient {
    private static final RequestClient instance = new RequestClient();

    public interface Callback {
        void onResponse(Response response);
    }

    public static final class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static void init(Context context) {
    }

    public static RequestClient getInstance() {
        return instance;
    }

    public void request(String url, Callback callback) {
        callback.onResponse(new Response(-1, null));
    }
}
