/*
 * Volley error callback for a feedback submit: it reports failure to the listener only while a
 * response is awaited, cancels the manager's timer, then clears the awaiting flag.
 */
package com.lorririx.clean.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitErrorListener implements Response.ErrorListener {

    final FeedbackManager manager;

    SubmitErrorListener(FeedbackManager owner) {
        manager = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (manager.listener != null && manager.awaitingResponse) {
            manager.listener.onSendResult(false);
        }

        if (manager.timeoutTimer != null) {
            manager.timeoutTimer.cancel();
        }
        manager.awaitingResponse = false;
    }

}
