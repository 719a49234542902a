/*
 * Security question dialog that AppLockPasswordActivity uses for recovery. setupDialog fills in
 * the title, the stored question and the button labels, and onAnswer checks the typed answer with
 * SecurityQuestionHelper. A correct answer dismisses the dialog and sets a listener that runs the
 * activity's resetCallback, which opens password setup. A wrong or empty answer shows an error.
 */
package com.sellelia.aar.applock.activity;

import android.content.Context;
import android.text.TextUtils;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.dialog.QuestionDialog;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.clean.helper.DialogUtils;
import com.sellelia.aar.applock.utils.SecurityQuestionHelper;

final class PasswordSecurityQuestionDialog
        extends QuestionDialog.QuestionDialogBase {
    final AppLockPasswordActivity activity;

    PasswordSecurityQuestionDialog(AppLockPasswordActivity appLockPasswordActivity,
                                    Context context) {
        super(context);
        activity = appLockPasswordActivity;
    }

    @Override
    public final void setupDialog() {
        setTitle(activity.getString(
                R.string.security_dialog_title));
        // The question comes from the "key_recovery_question" preference; if none is saved, null
        // is passed.
        setQuestion(SharePrefUtils.getString(
                activity.getApplicationContext(),
                "key_recovery_question", null));
        setPositiveText(activity.getString(
                R.string.applock_permission_guide_continue_text));
        setNegativeText(activity.getString(R.string.applock_gp_reset_dialog_cancel));
    }

    @Override
    public final void onCancel(QuestionDialog questionDialog) {
        // Cancel only dismisses the dialog, and the lock screen stays as it was.
        DialogUtils.dismiss(questionDialog);
    }

    @Override
    public final void onAnswer(QuestionDialog questionDialog,
                                String answer) {
        if (SecurityQuestionHelper.checkAnswer(
                activity.getApplicationContext(), answer)) {
            SecurityQuestionHelper.dismissDialog(
                    activity.getApplicationContext(),
                    questionDialog);

            setAnswerAcceptedListener(new AnswerAcceptedListener() {
                @Override
                public void onAccepted() {
                    activity.resetCallback.onRecoverySuccess();
                }
            });
        } else {
            // An empty answer gets its own message instead of the wrong-answer one.
            if (TextUtils.isEmpty(answer)) {
                showError(activity.getString(R.string.security_answer_empty));
            } else {
                showError(activity.getString(R.string.applock_security_answer_wrong));
            }
        }
    }
}
