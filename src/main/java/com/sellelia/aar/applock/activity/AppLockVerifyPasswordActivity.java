/*
 * Password screen used only to confirm the user's password: a successful verification just closes
 * it. A back press does not close it; both the back handler and the intercepted back report a
 * cancellation to PasswordVerifyManager instead.
 */
package com.sellelia.aar.applock.activity;

import com.sellelia.aar.applock.PasswordVerifyManager;

public class AppLockVerifyPasswordActivity extends AppLockPasswordActivity {
    @Override
    protected final void onPasswordVerified(int mode, String pwd) {
        finish();
    }

    @Override
    protected final boolean isInterceptingBack() {
        updateLockState();
        return true;
    }

    @Override
    public void onBackPressed() {
        updateLockState();
    }

    private void updateLockState() {
        getApplication();
        PasswordVerifyManager manager = PasswordVerifyManager.getInstance();
        manager.onVerifyCanceled();
    }
}
