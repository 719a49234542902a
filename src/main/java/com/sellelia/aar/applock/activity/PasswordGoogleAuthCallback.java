/*
 * Handles the result of Google account recovery started from AppLockPasswordActivity. Success logs
 * event 1055, opens password setup with lock type -1 and source 3, and closes the lock screen.
 * Failure logs 1056 and shows a short error toast, leaving the lock screen open.
 */
package com.sellelia.aar.applock.activity;

import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.GoogleAuthHelper;

final class PasswordGoogleAuthCallback
        implements GoogleAuthHelper.GoogleAuthCallback {
    final AppLockPasswordActivity activity;

    PasswordGoogleAuthCallback(
            AppLockPasswordActivity appLockPasswordActivity) {
        activity = appLockPasswordActivity;
    }

    @Override
    public final void onAuthFailed() {
        EventTracker.track(1056);
        ToastHelper.show(Toast.makeText(activity,
                activity.getString(R.string.applock_gp_error_auth), Toast.LENGTH_SHORT));
    }

    @Override
    public final void onAuthSucceeded() {
        EventTracker.track(1055);
        AppLockPasswordInitActivity.startForResult(activity, -1, 3);
        activity.finish();
    }
}
