/*
 * Lets the user set a new pattern or PIN by entering it twice, then saves it through
 * AppLockPasswordActivity.savePassword. Intent extras choose the setup. lock_type fixes the input
 * kind when it is above 0 and otherwise shows the type switch. key_source picks the title and
 * where the user goes after saving. InitLockViewCallback forwards lock view events to
 * onInputSubmitted and resetInput, which share firstInput and the handler that clears the display
 * after a delay.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.widget.LockView;

public class AppLockPasswordInitActivity extends BaseLifeCycleActivity {
    LockView lockView;
    /**
     * 0 when opened by launch, 1 from startForResultDefault and 3 from the recovery flows; decides
     * the title and the action after a successful save.
     */
    int source;
    /**
     * First entry waiting for confirmation; when it is null or empty, the next submission counts
     * as the first.
     */
    String firstInput;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppLockPasswordInitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts setup for a result with request code 100; sources 1 and 2 set RESULT_OK once the new
     * secret is saved.
     */
    public static void startForResult(Activity activity, int lockType, int source) {
        Intent intent =
                new Intent(activity,
                        AppLockPasswordInitActivity.class);
        intent.putExtra("lock_type", lockType);
        intent.putExtra("key_source", source);
        activity.startActivityForResult(intent, 100);
    }

    public static void startForResultDefault(Activity activity, int lockType) {
        startForResult(activity, lockType, 1);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track(1032);
        lockView = new LockView(this);
        setContentView(lockView);

        Intent intent = getIntent();
        source = intent.getIntExtra("key_source", 0);
        int lockType = intent.getIntExtra("lock_type", -1);
        // A lock type of 0 or below, such as the -1 passed by recovery, leaves the choice of kind
        // to the user through the change-type button.
        if (lockType > 0) {
            lockView.setLockType(lockType);
            lockView.setChangeTypeButtonVisible(false);
        } else {
            lockView.setChangeTypeButtonVisible(true);
        }

        lockView.setPatternVisibility(true);
        lockView.setVibrateMode(false);
        // Step numbers appear only for first-time setup (source 0 or below), and the lock image
        // appears only when a source is given.
        lockView.setStepNumberViewVisible(source <= 0);
        lockView.setLockImageViewVisible(source > 0);

        switch (source) {
            case 1: {
                lockView.setActionBarTitleText(getString(R.string.reset_password_actionbar_text));
                break;
            }
            case 2:
            case 3: {
                lockView.setActionBarTitleText(getString(R.string.applock_forget_password));
                break;
            }
            case 0:
                break;
        }

        lockView.setContentTextResId(R.string.applock_lockview_please_set_password);
        lockView.setMoreBtnVisible(false);
        lockView.setLockViewCallback(new InitLockViewCallback(this));
    }

    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (lockView != null) {
                        lockView.resetDisplay();
                    }
                    break;
            }
        }
    };

    /**
     * Example: entering 1234 stores it and asks again at step 1. Entering 1234 again saves it as
     * type 2 and finishes. Entering 5678 instead clears both entries and shows the mismatch
     * message.
     */
    void onInputSubmitted(int type, String input) {
        if (TextUtils.isEmpty(firstInput)) {
            firstInput = input;
            lockView.setMessageRes(R.string.applock_text_set_password_input_again);
            scheduleClear();
            lockView.setStep(1, false);
        } else if (firstInput.equals(input)) {
            lockView.setStep(2, false);
            AppLockPasswordActivity.savePassword(
                    getApplicationContext(), type, firstInput);
            // Source 3 comes from password recovery and goes straight to the main screen, and
            // sources 1 and 2 return a result. Any other source, including first setup, opens
            // AppLockGpResetActivity with this package and the main activity name.
            if (source == 3) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        this, AppLockMainActivity2.class.getName()));
                startActivity(intent);
                showToast(getApplicationContext(), getString(R.string.reset_password_setup_done));
            } else if (source == 1 || source == 2) {
                setResult(Activity.RESULT_OK);
                showToast(getApplicationContext(), getString(R.string.reset_password_setup_done));
            } else {
                showToast(getApplicationContext(), getString(R.string.init_password_setup_done));
                AppLockGpResetActivity.start(this, getPackageName(), AppLockMainActivity2.class.getName());
            }
            finish();
        } else {
            resetInput();
            lockView.setMessageRes(R.string.applock_text_set_password_two_error);
        }
    }

    private static void showToast(Context context, CharSequence message) {
        // Duration 0 is Toast.LENGTH_SHORT.
        ToastHelper.show(Toast.makeText(context, message, 0));
    }

    /**
     * Replaces any pending clear so the display resets 500 ms after the latest call.
     */
    final void scheduleClear() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Drops the first entry as well as the visible input, so the user starts over from step 0.
     */
    final void resetInput() {
        lockView.setStep(0, false);
        firstInput = null;
        lockView.clearInput();
        scheduleClear();
    }

    /**
     * AppLockPasswordActivity.launch reads this flag to choose between checking and setting a
     * password; a null context counts as not logged in.
     */
    public static boolean isLoggedIn(Context context) {
        return context != null ? SharePrefUtils.getBoolean(context, "sp_key_applock_login", false) : false;
    }

    public static void markLoggedIn(Context context) {
        if (context != null) {
            SharePrefUtils.putBoolean(context, "sp_key_applock_login", true);
        }
    }
}
