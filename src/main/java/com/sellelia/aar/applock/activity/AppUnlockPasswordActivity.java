/*
 * Lock screen placed over a protected app: it reads the target package from the "extra_data"
 * extra, loads that app's icon and label, and sets up UnlockView with the stored stealth,
 * vibration and lock-type preferences. A successful unlock marks either the host package (through
 * AppLockModeStore) or another app (through UnlockedAppStore) as unlocked and closes the screen.
 * The "more" menu leads to password recovery, by Google sign-in or a security question, which ends
 * in AppLockPasswordInitActivity, or to RemoveLockActivity. Resume and pause are forwarded to the
 * view, and open dialogs are closed in onStop.
 */
package com.sellelia.aar.applock.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;
import com.sellelia.aar.applock.config.AppLockConfig;
import com.sellelia.aar.applock.dialog.QuestionDialog;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.share.UnlockedAppStore;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.AppListCache;
import com.sellelia.aar.applock.utils.AppLockModeStore;
import com.lorririx.clean.helper.DialogUtils;
import com.sellelia.aar.applock.utils.GoogleAuthHelper;
import com.sellelia.aar.applock.utils.RecoveryTypeHelper;
import com.sellelia.aar.applock.utils.SecurityQuestionHelper;
import com.sellelia.aar.applock.widget.UnlockView;
import com.sellelia.aar.applock.widget.menu.MenuItem;
import com.sellelia.aar.applock.widget.menu.OnMenuItemClickListener;
import com.sellelia.aar.applock.widget.menu.PopupMenuPositioner;

import java.util.ArrayList;
import java.util.List;

public class AppUnlockPasswordActivity extends BaseLifeCycleActivity {
    protected Drawable appIcon;
    protected String appName;
    protected String packageName;
    /**
     * Kept on the activity so onStop can close the question dialog if it is still open.
     */
    QuestionDialog.QuestionDialogBase questionDialog;
    UnlockView unlockView;
    /**
     * Built on the first tap of the more button and reused on later taps.
     */
    PopupMenuPositioner moreMenu;

    /**
     * Runs after a correct security answer: it opens password setup with the same arguments as the
     * Google path and finishes, so the user goes on to set a new password rather than back to this
     * lock screen.
     */
    SecurityQuestionHelper.SecurityQuestionCallback recoveryCallback = new SecurityQuestionHelper.SecurityQuestionCallback() {
        @Override
        public final void onRecoverySuccess() {
            AppLockPasswordInitActivity.startForResult(AppUnlockPasswordActivity.this, -1, 3);
            AppUnlockPasswordActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockView = new UnlockView(getApplicationContext(), 2);
        setContentView(unlockView);
        PackageManager pm;

        // Any failure here, such as a missing extra or a package that is not installed, is
        // swallowed; the fields that were not filled stay null and the setters below skip them, so
        // the view keeps its defaults.
        try {
            Intent intent = getIntent();
            packageName = intent.getStringExtra("extra_data");
            pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            appIcon = ai.loadIcon(pm);
            appName = AppListCache.getAppLabel(packageName, ai, pm);
        } catch (Exception e) {
        }
        if (appIcon != null) {
            unlockView.setIconImg(appIcon);
        }

        if (appName != null) {
            unlockView.setAppNameText(appName);
        }

        if (!TextUtils.isEmpty(packageName)) {
            unlockView.setPkgName(packageName);
        }

        // Same preference keys and defaults as the settings screen, so both screens treat an unset
        // key alike.
        unlockView.setStealthMode(SharePrefUtils.getBoolean(getApplicationContext(), "key_is_in_stealth_mode", true));
        unlockView.setVibrateMode(SharePrefUtils.getBoolean(getApplicationContext(), "key_is_vibrate_enabled", false));
        unlockView.setPasswordType(SharePrefUtils.getInt(this, "key_lock_type", 0));
        unlockView.setUnlockViewCallback(new UnlockView.UnlockViewCallback() {
            @Override
            public final void onMoreClicked() {
                showMoreMenu();
            }

            @Override
            public final void onUnlockSuccess() {
                AppUnlockPasswordActivity.this.onUnlockSuccess();
            }

            @Override
            public final boolean onBackKey() {
                return false;
            }

            // A change of mode closes this lock screen.
            @Override
            public final void onModeChanged() {
                finish();
            }
        });
    }

    private void showMoreMenu() {
        if (moreMenu == null) {
            // The ids 0 and 1 given here are the cases handled in onItemClick below.
            List<MenuItem> list = new ArrayList<>();
            list.add(new MenuItem(R.string.applock_text_forgot_pass, 0));
            list.add(new MenuItem(R.string.applock_text_dont_lock, 1));
            moreMenu = new PopupMenuPositioner(AppUnlockPasswordActivity.this, unlockView.getMoreBtnView(), list, new OnMenuItemClickListener() {
                @Override
                public final void onItemClick(int itemId) {
                    switch (itemId) {
                        case 0:
                            EventTracker.track(1016);
                            resetFunction(AppUnlockPasswordActivity.this);
                            break;
                        case 1:
                            EventTracker.track(1057);
                            // Passes the package and app name under the extra keys
                            // RemoveLockActivity reads in setupViews, then finishes this lock
                            // screen.
                            Intent intent = new Intent(getApplicationContext(), RemoveLockActivity.class);
                            intent.putExtra("extra_package_name", packageName);
                            intent.putExtra("extra_app_name", appName);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }
            });
        }
        DialogUtils.show(moreMenu.dialog);
    }

    private void resetFunction(final AppUnlockPasswordActivity context) {
        // The stored recovery type picks the flow; any other value makes "forgot password" do
        // nothing.
        switch (RecoveryTypeHelper.getRecoveryType(context.getApplicationContext())) {
            case "recovery_type_google":
                GoogleAuthHelper.authenticate(context, new GoogleAuthHelper.GoogleAuthCallback() {
                    @Override
                    public final void onAuthFailed() {
                        EventTracker.track(1056);
                        ToastHelper.show(Toast.makeText(context, context.getString(R.string.applock_gp_error_auth), Toast.LENGTH_SHORT));
                    }

                    @Override
                    public final void onAuthSucceeded() {
                        EventTracker.track(1055);
                        AppLockPasswordInitActivity.startForResult(AppUnlockPasswordActivity.this, -1, 3);
                        AppUnlockPasswordActivity.this.finish();
                    }
                });
                break;
            case "recovery_type_question":
                // Stored on the activity so that onStop can close this dialog.
                context.questionDialog = new QuestionDialog.QuestionDialogBase(context) {
                    @Override
                    public final void setupDialog() {
                        setTitle(context.getString(R.string.security_dialog_title));
                        setQuestion(SharePrefUtils.getString(context.getApplicationContext(), "key_recovery_question", null));
                        setPositiveText(context.getString(R.string.applock_permission_guide_continue_text));
                        setNegativeText(context.getString(R.string.applock_gp_reset_dialog_cancel));
                        setCancelable(false);
                    }

                    @Override
                    public final void onCancel(QuestionDialog dialog) {
                        DialogUtils.dismiss(dialog);
                    }

                    @Override
                    public final void onAnswer(QuestionDialog dialog, String answer) {
                        // A correct answer dismisses the dialog and registers a listener that runs
                        // recoveryCallback once the answer is accepted; the return skips the error
                        // handling below.
                        if (SecurityQuestionHelper.checkAnswer(context.getApplicationContext(), answer)) {
                            SecurityQuestionHelper.dismissDialog(context.getApplicationContext(), dialog);
                            setAnswerAcceptedListener(new AnswerAcceptedListener() {
                                @Override
                                public final void onAccepted() {
                                    context.recoveryCallback.onRecoverySuccess();
                                }
                            });
                            return;
                        }
                        // A wrong or empty answer makes the dialog cancelable, shows the matching
                        // error and clears the input, so the user can retry or back out.
                        if (TextUtils.isEmpty(answer)) {
                            setCancelable(true);
                            showError(context.getString(R.string.security_answer_empty));
                            clearAnswer();
                        } else {
                            setCancelable(true);
                            showError(context.getString(R.string.applock_security_answer_wrong));
                            clearAnswer();
                        }
                    }
                };
                SecurityQuestionHelper.showDialog(context, context.questionDialog);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open question dialog and menu when the screen stops, so they are not left
        // open after the lock screen leaves the foreground.
        if (questionDialog != null) {
            DialogUtils.close(questionDialog.dialog);
        }
        if (moreMenu != null) {
            DialogUtils.dismiss(moreMenu.dialog);
        }
    }

    /**
     * Relies on packageName having been read in onCreate. The host package is unlocked through the
     * mode store, and any other package is recorded in UnlockedAppStore.
     */
    protected final void onUnlockSuccess() {
        if (packageName.equals(AppLockConfig.hostPackageName)) {
            AppLockModeStore.setUnlocked(getApplicationContext(), true);
            AppLockModeStore.onHostUnlocked(this);
        } else {
            UnlockedAppStore.markUnlocked(packageName);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (unlockView != null) {
            unlockView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (unlockView != null) {
            unlockView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the Google auth helper when the lock screen is destroyed.
        GoogleAuthHelper.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a locked app other than the host, back sends the user to the home screen and
        // finishes, rather than returning into the locked app; the default key handling still runs
        // afterwards in both cases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String currentPkg = packageName;
                if (!currentPkg.equals(AppLockConfig.hostPackageName)) {
                    AppLockModeStore.goHome(this);
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
