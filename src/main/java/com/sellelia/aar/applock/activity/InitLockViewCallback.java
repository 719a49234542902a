/*
 * Passes lock view events from AppLockPasswordInitActivity into that activity, reading and writing
 * its package-private firstInput, handler and lockView fields directly.
 */
package com.sellelia.aar.applock.activity;

import android.view.View;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.widget.LockView;

final class InitLockViewCallback
    implements LockView.LockViewCallback {
    final AppLockPasswordInitActivity activity;

    InitLockViewCallback(AppLockPasswordInitActivity appLockPasswordInitActivity) {
        activity = appLockPasswordInitActivity;
    }

    @Override
    public final void onBackClick() {
        activity.finish();
    }

    @Override
    public final void onMoreClick(View view) {

    }

    @Override
    public final void onInputReset() {
        // A reset on the lock view also drops the first entry, so confirmation starts over.
        activity.firstInput = null;
    }

    @Override
    public final void onInputStart() {
        // Cancels the pending display clear so it cannot wipe input while it is being entered.
        activity.handler.removeMessages(1);
    }

    @Override
    public final void onPasswordEntered(String pwd) {
        activity.onInputSubmitted(2, pwd);
    }

    @Override
    public final void onPatternEntered(int count, String pwd) {
        // Patterns need at least four points: a count of 3 shows the four-point message and
        // restarts setup, while 4 or more is submitted as type 1.
        if (count < 4) {
            activity.lockView.setMessageRes(R.string.applock_text_set_pattern_four_point);
            activity.resetInput();
        } else {
            activity.onInputSubmitted(1, pwd);
        }
    }
}
