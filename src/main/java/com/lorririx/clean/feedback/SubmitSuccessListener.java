/*
 * Volley success callback for a feedback submit. It reports success to the listener at once, then
 * parses the reply on a TaskExecutor task. When error_code is 0 it saves the returned feedback id,
 * intervals and send time. Finally it cancels the manager's timer.
 */
package com.lorririx.clean.feedback;

import com.android.volley.Response;

import org.interlaken.common.prefs.PrefsUtils;
import org.interlaken.common.thread.TaskExecutor;
import org.json.JSONException;
import org.json.JSONObject;

final class SubmitSuccessListener implements Response.Listener {

    final FeedbackManager manager;

    SubmitSuccessListener(FeedbackManager owner) {
        manager = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final JSONObject object = (JSONObject) response;
        if (manager.listener != null) {
            manager.listener.onSendResult(true);
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                try {
                    int code = object.getInt("error_code");
                    // These values are discarded; reading them makes a missing key throw, which
                    // skips the saving below.
                    object.getString("error_msg");
                    object.getString("log_id");
                    if (code == 0) {
                        manager.saveFeedbackInfo(object.getJSONObject("data"));
                        PrefsUtils.putLong("feedbackinfo", manager.context, "fb_send_time", System.currentTimeMillis());
                    }
                } catch (JSONException ignore) {
                }
            }
        });
        if (manager.timeoutTimer != null) {
            manager.timeoutTimer.cancel();
        }
    }

}
