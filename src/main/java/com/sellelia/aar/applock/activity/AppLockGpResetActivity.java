/*
 * Lets the user choose a password recovery method and stores it in shared preferences: either a
 * question from the string array security_questions with a non-empty trimmed answer, or the first
 * account of type com.google on the phone. Tapping the question text cycles through the questions;
 * the confirm button saves the question route, the account button the account route. Both end in
 * done(), which marks login through AppLockPasswordInitActivity, shows a toast and, if the
 * starting intent carried a package and a class, opens that component before finishing.
 */
package com.sellelia.aar.applock.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;

/**
 * Sets how a forgotten password is recovered: a security question and its answer, or the phone's
 * Google account. The first time, it ends the app lock's setup and opens the screen that asked.
 */
public class AppLockGpResetActivity extends BaseLifeCycleActivity implements View.OnClickListener {

    private TextView questionText;
    private EditText answerText;
    private String[] questions;
    /**
     * Index of the shown question; starts at 0 to match onCreate and wraps around in onClick.
     */
    private int questionIndex;
    /**
     * Stays null when the phone has no such account; the button that reads it is then hidden and
     * gets no listener.
     */
    private Account googleAccount;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockGpResetActivity.class));
    }

    /**
     * After the recovery is set, the component pkg/cls is opened.
     */
    public static void start(Activity activity, String pkg, String cls) {
        // done() opens the component only when both extras are present; if either is missing, the
        // screen just finishes.
        Intent intent = new Intent(activity, AppLockGpResetActivity.class);
        intent.putExtra("extra_package_name", pkg);
        intent.putExtra("extra_class_name", cls);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_gp_reset);
        questions = getResources().getStringArray(R.array.security_questions);
        questionText = (TextView) findViewById(R.id.security_activity_question_textview);
        answerText = (EditText) findViewById(R.id.security_activity_answer_edittext);
        // The array must have at least one entry for questions[0] and the modulo in onClick.
        questionText.setText(questions[0]);
        questionText.setOnClickListener(this);
        findViewById(R.id.security_activity_confirm_btn).setOnClickListener(this);
        Button googleButton = (Button) findViewById(R.id.account_verify_btn);
        // Only the first account is offered: with two accounts, the button names accounts[0].
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0) {
            googleAccount = accounts[0];
            googleButton.setText(getString(R.string.applock_gp_use_account, googleAccount.name));
            googleButton.setOnClickListener(this);
        } else {
            googleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.security_activity_question_textview) {
            // Wraps to the first question: with 3 questions, index 2 goes to (2 + 1) % 3 = 0.
            questionIndex = (questionIndex + 1) % questions.length;
            questionText.setText(questions[questionIndex]);
        } else if (id == R.id.security_activity_confirm_btn) {
            String answer = answerText.getText().toString().trim();
            // An answer of only spaces trims to empty and is rejected here, and nothing is saved.
            if (TextUtils.isEmpty(answer)) {
                ToastHelper.show(Toast.makeText(this, R.string.security_answer_empty, Toast.LENGTH_SHORT));
                return;
            }
            // The type is written first; question and answer replace earlier ones, and any earlier
            // key_recovery_account is left as it was.
            SharePrefUtils.putString(this, "key_recovery_type", "recovery_type_question");
            SharePrefUtils.putString(this, "key_recovery_question", questions[questionIndex]);
            SharePrefUtils.putString(this, "key_security_question_answer", answer);
            done(R.string.security_question_set_done);
        } else if (id == R.id.account_verify_btn) {
            SharePrefUtils.putString(this, "key_recovery_type", "recovery_type_google");
            SharePrefUtils.putString(this, "key_recovery_account", googleAccount.name);
            done(R.string.security_question_set_done);
        }
    }

    private void done(int messageId) {
        AppLockPasswordInitActivity.markLoggedIn(this);
        ToastHelper.show(Toast.makeText(this, messageId, Toast.LENGTH_SHORT));
        String pkg = getIntent().getStringExtra("extra_package_name");
        String cls = getIntent().getStringExtra("extra_class_name");
        // The target starts before finish(), so this screen is closed behind it.
        if (pkg != null && cls != null) {
            startActivity(new Intent().setClassName(pkg, cls));
        }
        finish();
    }
}
