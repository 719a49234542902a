package com.sellelia.aar.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.dialog.QuestionDialog;

/**
 * Password recovery by the security question set up beside the password.
 */
public final class SecurityQuestionHelper {

    public interface SecurityQuestionCallback {
        void onRecoverySuccess();
    }

    /**
     * The answer matches when it equals the stored one, ignoring case and outer spaces.
     */
    public static boolean checkAnswer(Context context, String answer) {
        String stored = SharePrefUtils.getString(context, "key_security_question_answer", null);
        return !TextUtils.isEmpty(answer) && !TextUtils.isEmpty(stored) && stored.equalsIgnoreCase(answer.trim());
    }

    public static void showDialog(Activity activity, QuestionDialog.QuestionDialogBase base) {
        base.setupDialog();
        DialogUtils.show(base.dialog);
    }

    /**
     * Closes the dialog of an accepted answer; its listener, set after this call, then runs.
     */
    public static void dismissDialog(Context context, final QuestionDialog dialog) {
        DialogUtils.dismiss(dialog);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QuestionDialog.QuestionDialogBase base = dialog.getBase();
                if (base.getAnswerAcceptedListener() != null) {
                    base.getAnswerAcceptedListener().onAccepted();
                }
            }
        });
    }
}
