/*
 * Volley POST request that sends a fixed string as its body instead of a JSON object, while the
 * response is still parsed as JSON for the listener.
 */
package com.lorririx.clean.feedback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

final class BodyJsonRequest extends JsonObjectRequest {

    final String body;
    final FeedbackManager manager;

    BodyJsonRequest(FeedbackManager owner, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, String postBody) {
        super(Request.Method.POST, url, null, listener, errorListener);
        manager = owner;
        body = postBody;
    }

    @Override
    public byte[] getBody() {
        // The bytes use the platform default charset.
        return body.getBytes();
    }
}
