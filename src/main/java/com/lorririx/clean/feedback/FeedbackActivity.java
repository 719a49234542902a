package com.lorririx.clean.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.clean.R;
import com.lorririx.global.utils.ConfigUtils;

import java.util.List;
import java.util.Timer;

/**
 * The feedback form: the text and an e-mail address go to the feedback server named by
 * feedback.host in the global config; the result is shown as a toast.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener, FeedbackManager.FeedbackListener {

    private FeedbackManager manager;
    private EditText emailView;
    private EditText contentView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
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
        manager = new FeedbackManager(this, this);
    }

    @Override
    public void onClick(View v) {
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
        manager.awaitingResponse = true;
        manager.timeoutTimer = new Timer();
        manager.timeoutTimer.schedule(new SendTimeoutTask(manager), 60 * 1000L);
        manager.requestQueue.add(request);
    }

    @Override
    public void onSendResult(final boolean success) {
        manager.awaitingResponse = false;
        // The timeout reports from its timer thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(Toast.makeText(getApplicationContext(),
                        success ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_SHORT));
                if (success) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onRepliesLoaded(boolean success, List<FeedbackManager.FeedbackReply> replies) {
    }
}
