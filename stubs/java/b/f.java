package b;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Stand-in for the download library's obfuscated HTTP client (not here): a call's callback. */
public interface f {

    void onFailure(e call, IOException error);

    /** The response is open: its code, headers and body stream. */
    void onResponse(e call, HttpURLConnection response) throws IOException;
}
