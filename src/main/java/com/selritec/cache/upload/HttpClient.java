/*
 * Sends one request through HttpURLConnection and returns the whole response body decoded as
 * UTF-8. A request with a body becomes a JSON POST, and one without is sent with the connection's
 * default method. Callers share the single instance from getInstance.
 */
package com.selritec.cache.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request over HTTP (a POST when it has a body) and returns the answer's text. Without a
 * server address nothing is sent and it throws.
 */
public final class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public String send(Request request) throws IOException {
        // An empty or null address fails before any connection is opened.
        if (request.url == null || request.url.isEmpty()) {
            throw new IOException("no server configured");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            // An error status makes getInputStream throw, so only a successful answer's text is
            // returned.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
