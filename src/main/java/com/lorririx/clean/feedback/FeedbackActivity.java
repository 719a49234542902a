/*
 * Shows the feedback form and the conversation with the feedback server. onCreate renders replies
 * kept in prefs and then asks the manager to pull new ones. onClick builds a JSON body request,
 * arms a 60-second timeout and queues the request. The manager reports back through onSendResult
 * and onRepliesLoaded. The manager's awaitingResponse flag and its timer are shared between the
 * send path and those results.
 */
package com.lorririx.clean.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.clean.R;
import com.lorririx.global.utils.ConfigUtils;

import org.interlaken.common.prefs.PrefsUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Timer;

/**
 * The feedback form: the text and an e-mail address go to the feedback server named by
 * feedback.host in the global config; the result is shown as a toast. Above the form, the
 * conversation: the kept replies, then the server's newest.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener, FeedbackManager.FeedbackListener {

    private FeedbackManager manager;
    private EditText emailView;
    private EditText contentView;
    private LinearLayout repliesView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        emailView = (EditText) findViewById(R.id.feedback_email);
        contentView = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(this);
        repliesView = (LinearLayout) findViewById(R.id.feedback_replies);
        manager = new FeedbackManager(this, this);
        // An empty or unparsable history is skipped, which leaves the list to the pull.
        String history = PrefsUtils.getString("feedbackinfo", this, "fb_history", "");
        if (!TextUtils.isEmpty(history)) {
            try {
                // Kept replies are handed over before the pull, so the screen shows them while the
                // network answers.
                manager.handleReplies(new JSONArray(history), true);
            } catch (JSONException ignore) {
            }
        }
        manager.pullReplies();
    }

    @Override
    public void onClick(View v) {
        // Only the message is required: a blank one, after trimming, shows a toast and sends
        // nothing, while an empty e-mail is still sent.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT));
            return;
        }
        String email = emailView.getText().toString().trim();
        ConfigUtils config = ConfigUtils.getInstance(this);
        String url = "http://" + config.getString("feedback.host") + config.getValue("feedback.path.up");
        BodyJsonRequest request = new BodyJsonRequest(manager, url, new SubmitSuccessListener(manager),
                new SubmitErrorListener(manager), manager.submitFeedback(email, email, content));
        request.setRetryPolicy(manager.retryPolicy);
        // The flag and the timer are set before the request is queued, so even a fast answer finds
        // them in place.
        manager.awaitingResponse = true;
        manager.timeoutTimer = new Timer();
        manager.timeoutTimer.schedule(new SendTimeoutTask(manager), 60 * 1000L);
        manager.requestQueue.add(request);
    }

    @Override
    public void onSendResult(final boolean success) {
        // Cleared for a server result and for the timeout alike, before the toast is posted.
        manager.awaitingResponse = false;
        // The timeout reports from its timer thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(Toast.makeText(getApplicationContext(),
                        success ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_SHORT));
                // Only a successful send closes the form; after a failure the typed text stays for
                // another try.
                if (success) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onRepliesLoaded(boolean success, final List<FeedbackManager.FeedbackReply> replies) {
        // A failed pull leaves the list as it is. A pull answers from a worker thread.
        if (!success) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each successful load replaces all rows, and replies of type 1 use the other row
                // layout.
                repliesView.removeAllViews();
                for (FeedbackManager.FeedbackReply reply : replies) {
                    TextView row = (TextView) getLayoutInflater().inflate(reply.type == 1
                            ? R.layout.feedback_msg_item_apus : R.layout.feedback_msg_item, repliesView, false);
                    row.setText(reply.content);
                    repliesView.addView(row);
                }
            }
        });
    }
}
