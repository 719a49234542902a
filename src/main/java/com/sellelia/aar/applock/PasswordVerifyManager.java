package com.sellelia.aar.applock;

import android.app.Activity;
import android.content.Intent;

import com.sellelia.aar.applock.activity.AppLockVerifyPasswordActivity;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;

/**
 * Asks for the password before a protected screen is shown again; backing out of the check
 * closes the app lock.
 */
public final class PasswordVerifyManager {

    private static final PasswordVerifyManager instance = new PasswordVerifyManager();

    public static PasswordVerifyManager getInstance() {
        return instance;
    }

    public void verify(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockVerifyPasswordActivity.class));
    }

    public void onVerifyCanceled() {
        BaseLifeCycleActivity.finishAll();
    }
}
