package b;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Stand-in for the download library's obfuscated HTTP client (not here): one call, run on its own thread. */
public final class e {

    private final u client;
    private final x request;

    e(u client, x request) {
        this.client = client;
        this.request = request;
    }

    /** Runs the call in the background and reports to the callback. */
    public void a(final f callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setInstanceFollowRedirects(client.followRedirects);
                    connection.setConnectTimeout(client.timeoutMillis);
                    connection.setReadTimeout(client.timeoutMillis);
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    connection.getResponseCode();
                    callback.onResponse(e.this, connection);
                } catch (IOException error) {
                    callback.onFailure(e.this, error);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "download").start();
    }
}
