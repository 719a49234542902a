/*
 * Shows a LockView that asks for the saved pattern or PIN before opening AppLockMainActivity2, and
 * sends the user to first-time setup when no login flag is stored. Lock view input reaches
 * verifyPassword through the callback set in setupLockView. A match calls onPasswordVerified,
 * while each miss raises errorCount and shows a warning, with a shake on the first two misses.
 * When errorCount reaches three, or LockStateChecker reports a lockout, updateLockState hides the
 * lock image and shows a SecurityDialog with a countdown; onStop pauses that countdown and
 * onDestroy cancels it. The more button offers recovery by Google account or security question,
 * and both routes end in AppLockPasswordInitActivity with source 3.
 */
package com.sellelia.aar.applock.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sellelia.aar.applock.AppLockManager;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;
import com.sellelia.aar.applock.dialog.QuestionDialog;
import com.sellelia.aar.applock.lock.LockStateChecker;
import com.sellelia.aar.applock.security.SecurityInfo;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.clean.helper.DialogUtils;
import com.sellelia.aar.applock.utils.GoogleAuthHelper;
import com.sellelia.aar.applock.utils.LockStateStore;
import com.sellelia.aar.applock.utils.RecoveryTypeHelper;
import com.sellelia.aar.applock.utils.SecurityQuestionHelper;
import com.sellelia.aar.applock.widget.LockView;
import com.sellelia.aar.applock.widget.SecurityDialog;
import com.sellelia.aar.applock.widget.menu.MenuItem;
import com.sellelia.aar.applock.widget.menu.OnMenuItemClickListener;
import com.sellelia.aar.applock.widget.menu.PopupMenuPositioner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppLockPasswordActivity extends BaseLifeCycleActivity {

    /**
     * Created by updateLockState when first needed and set back to null by dismissDialog, so a
     * later lockout builds a new dialog.
     */
    private SecurityDialog securityDialog;
    protected LockView lockView;
    /**
     * Holds the security question dialog opened by startPasswordRecovery so that onStop can close
     * it.
     */
    QuestionDialog.QuestionDialogBase questionDialog;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        // The password screen opens only once the login flag is set; otherwise first-time setup
        // opens. NEW_TASK lets the start work from a context that is not an activity.
        if (AppLockPasswordInitActivity.isLoggedIn(context)) {
            Intent intent = new Intent(context, AppLockPasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppLockPasswordInitActivity.launch(context);
        }
    }

    /**
     * Encodes pwd with DialogUtils.encodePassword and stores it under a key chosen by type. Type 1
     * (pattern, as sent by onPatternEntered) goes to "k_l_pt" with lock type 0, and type 2 (PIN)
     * goes to "k_l_p" with lock type 1. Any other type stores nothing.
     */
    public static void savePassword(Context context, int type, String pwd) {
        if (context == null) {
            return;
        }
        switch (type) {
            case 1:
                SharePrefUtils.putString(context, "k_l_pt", DialogUtils.encodePassword(pwd));
                LockStateStore.saveLockType(context, 0);
                break;
            case 2:
                SharePrefUtils.putString(context, "k_l_p", DialogUtils.encodePassword(pwd));
                LockStateStore.saveLockType(context, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The LockView is built in code and is the whole content. setupViews is an empty hook for
        // subclasses and runs before setupLockView.
        lockView = new LockView(this);
        setContentView(lockView);
        setupViews();
        setupLockView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (securityDialog != null) {
            if (securityDialog.countdown != null) {
                securityDialog.countdown.pause();
            }
        }
        dismissDialog();
        if (questionDialog != null) {
            DialogUtils.close(questionDialog.dialog);
        }
    }

    protected void setupViews() {

    }

    protected void setupLockView() {
        // Stored lock type 0 selects LockView type 1 (pattern) and 1 selects type 2 (PIN),
        // matching the values savePassword writes. Any other value leaves LockView at its own
        // default.
        final int type = SharePrefUtils.getInt(this,
                "key_lock_type", 0);

        lockView.setLockImageViewVisible(true);

        switch (type) {
            case 0:
                lockView.setLockType(1);
                break;
            case 1:
                lockView.setLockType(2);
                break;
        }

        lockView.setPatternVisibility(
                SharePrefUtils.getBoolean(getApplicationContext(),
                        "key_is_in_stealth_mode", true));

        // vibrate or not
        lockView.setVibrateMode(
                SharePrefUtils.getBoolean(getApplicationContext(),
                        "key_is_vibrate_enabled", false));

        lockView.setStepNumberViewVisible(false);
        lockView.setChangeTypeButtonVisible(false);

        Context applicationContext = getApplicationContext();
        // SecurityInfo is a shared instance created here on first use with the application
        // context.
        if (SecurityInfo.instance == null) {
            SecurityInfo.instance = new SecurityInfo(applicationContext);
        }
        final SecurityInfo securityInfo = SecurityInfo.instance;
        // Recovery is possible with a security answer or a Google account.
        lockView.setMoreBtnVisible(
                securityInfo.context != null
                        && (!TextUtils.isEmpty(SharePrefUtils.getString(securityInfo.context,
                        "key_security_question_answer", null))
                        || (SecurityInfo.accountManager != null
                        && SecurityInfo.accountManager.getAccountsByType("com.google").length > 0)));

        lockView.setMoreBtnVisible(true);

        lockView.setLockViewCallback(new LockView.LockViewCallback() {
            @Override
            public void onBackClick() {
                if (isInterceptingBack()) {
                    return;
                }
                finish();
            }

            @Override
            public void onMoreClick(View view) {
                // The popup is built on the first click and reused after that; its single item
                // starts startPasswordRecovery.
                if (forgotPasswordPopup == null) {
                    final List<MenuItem> items = new ArrayList<>();
                    items.add(new MenuItem(R.string.applock_text_forgot_pass, 0));

                    forgotPasswordPopup = new PopupMenuPositioner(
                            AppLockPasswordActivity.this,
                            view,
                            items,
                            new OnMenuItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // forgot password clicked.
                                    startPasswordRecovery();
                                }
                            });
                }

                DialogUtils.show(forgotPasswordPopup.dialog);
            }

            @Override
            public void onPatternEntered(int count, String password) {
                // Pattern input is checked as type 1, and PIN input below as type 2.
                verifyPassword(1, password);
            }

            @Override
            public void onPasswordEntered(String password) {
                verifyPassword(2, password);
            }

            @Override
            public void onInputReset() {

            }

            @Override
            public void onInputStart() {
                // Cancels a pending delayed reset so it cannot clear the display while the user
                // enters a new attempt.
                handler.removeMessages(1);
            }
        });
    }
    private PopupMenuPositioner forgotPasswordPopup;

    private void startPasswordRecovery() {
        // The recovery type string picks the route; any other value makes the menu item do
        // nothing.
        switch (RecoveryTypeHelper.getRecoveryType(getApplicationContext())) {
            case "recovery_type_google":
                GoogleAuthHelper.authenticate(this, new PasswordGoogleAuthCallback(this));
                break;
            case "recovery_type_question":
                questionDialog = new PasswordSecurityQuestionDialog(this, this);
                SecurityQuestionHelper.showDialog(this, questionDialog);
                break;
            default:
                break;
        }
    }

    /**
     * Hook for subclasses: returning true stops the back button from finishing the screen.
     */
    protected boolean isInterceptingBack() {
        return false;
    }

    /**
     * Stores the entered secret again under its type, which also sets the lock type to match, then
     * replaces this screen with AppLockMainActivity2.
     */
    protected void onPasswordVerified(int type,
                                      String password) {
        savePassword(getApplicationContext(),
                type, password);

        startActivity(new Intent(this, AppLockMainActivity2.class));
        finish();
    }

    /**
     * Wrong attempts since creation or since the last retry in the lockout dialog; at three or
     * more, updateLockState keeps input blocked.
     */
    private int errorCount;

    @Override
    protected void onResume() {
        super.onResume();
        updateLockState();
    }

    /**
     * Message 1 clears the lock view's display; verifyPassword posts it one second after a wrong
     * attempt.
     */
    private Handler handler = new Handler() {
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

    private void verifyPassword(
            int type, String password) {
        // verified stays false for a type other than 1 or 2, so such input counts as a wrong
        // attempt.
        boolean verified = false;
        switch (type) {
            case 1:
                verified = LockStateStore.checkPattern(getApplicationContext(),
                        password);
                break;
            case 2:
                verified = LockStateStore.checkPassword(getApplicationContext(),
                        password);
                break;
        }

        if (verified) {
            // Exceptions from AppLockManager are ignored, so a correct entry still reaches
            // onPasswordVerified.
            try {
                AppLockManager.getInstance().onUnlocked();
            } catch (Exception e) {
            }
            onPasswordVerified(type, password);
        } else {
            // Input is cleared and the counter raised before updateLockState runs, so the third
            // miss opens the lockout dialog at once.
            lockView.setStep(0, false);
            lockView.clearInput();
            errorCount++;
            updateLockState();

            int messageResId;
            int textColor;
            // Example: the first miss gives errorCount 1, a red message formatted with 3 - 1 = 2,
            // and a shake. The second miss formats 1. The third falls to the default branch with
            // the blue two-error message.
            switch (errorCount) {

                case 1:
                case 2: {
                    messageResId = R.string.applock_text_error_more;
                    textColor = Color.parseColor("#ff5151");
                    // Shake the lock view on a wrong attempt.
                    final LockView target = lockView;
                    // shaking stops a second shake from starting while one runs; the end listener
                    // clears the flag after the 600 ms animation.
                    if (!target.shaking) {
                        target.shaking = true;
                        AnimatorSet set = new AnimatorSet();
                        // Offsets step down from 20 px to 0 on both sides, giving a damped
                        // side-to-side shake.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(target.shakeView, View.TRANSLATION_X,
                                new float[]{0.0F, 20.0F, -20.0F, 20.0F, -20.0F, 10.0F, -10.0F, 5.0F, -5.0F, 3.0F,
                                        -3.0F, 0.0F});
                        set.setInterpolator(new LinearInterpolator());
                        set.play(animator);
                        set.setDuration(600L);
                        set.start();
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                target.shaking = false;
                            }
                        });
                    }
                    break;
                }
                default:
                    messageResId =
                            R.string.applock_text_set_password_two_error;
                    textColor = Color.parseColor("#1a99ff");
                    break;
            }

            // The remaining count, 3 - errorCount, is passed as a string into the resource's
            // format pattern.
            lockView.setMessage(
                    String.format(Locale.US,
                            getString(messageResId),
                            String.valueOf(3 - errorCount)
                    ));
            lockView.setContentTextColor(textColor);

            // Only one reset is pending at a time: any earlier one is dropped before the display
            // is scheduled to clear after 1000 ms.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Input stays enabled only while LockStateChecker reports no lockout and there are fewer than
     * three misses. Otherwise the dialog is created once, shown if hidden, and its countdown
     * started.
     */
    private void updateLockState() {
        if (!LockStateChecker.isLockedOut(this)
                && (errorCount < 3)) {
            lockView.setLockImageViewVisible(true);
            lockView.enableInput();
        } else {
            if (securityDialog == null) {
                securityDialog =
                        new SecurityDialog(this, R.style.dialog);
                securityDialog.listener =
                        new SecurityDialog.SecurityDialogListener() {
                            @Override
                            public void onRetry() {
                                // Retry clears the miss count and the dialog, giving the user
                                // three more attempts.
                                errorCount = 0;
                                lockView.setLockImageViewVisible(true);
                                lockView.enableInput();
                                dismissDialog();
                            }

                            @Override
                            public void onExit() {
                                finish();
                            }
                        };
            }

            // The isShowing check stops repeated calls, such as from onResume, from restarting the
            // countdown while the dialog is up.
            if (!securityDialog.isShowing()) {
                DialogUtils.show(securityDialog);
                if (securityDialog.countdown != null) {
                    securityDialog.countdown.start();
                }
            }
            lockView.setLockImageViewVisible(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending display resets, releases GoogleAuthHelper and cancels the countdown before
        // the dialog is dismissed.
        handler.removeCallbacksAndMessages(null);
        GoogleAuthHelper.release();
        if (securityDialog != null) {
            if (securityDialog.countdown != null) {
                securityDialog.countdown.cancel();
            }
        }
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Does nothing when no dialog exists.
     */
    private void dismissDialog() {
        if (securityDialog != null) {
            DialogUtils.dismiss(securityDialog);
            securityDialog = null;
        }
    }

    /**
     * PasswordSecurityQuestionDialog calls this after a correct answer. It opens setup with lock
     * type -1, which leaves the choice of pattern or PIN to the user, and source 3, then closes
     * this screen.
     */
    SecurityQuestionHelper.SecurityQuestionCallback resetCallback =
            new SecurityQuestionHelper.SecurityQuestionCallback() {
                @Override
                public void onRecoverySuccess() {
                    AppLockPasswordInitActivity.startForResult(
                            AppLockPasswordActivity.this, -1, 3);
                    finish();
                }
            };
}
