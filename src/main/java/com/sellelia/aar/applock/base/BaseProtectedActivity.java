package com.sellelia.aar.applock.base;

import com.lorririx.clean.app.BoosterApplication;
import com.sellelia.aar.applock.PasswordVerifyManager;

/**
 * A screen of the module that asks for the password again when the user comes back to it after
 * leaving the app.
 */
public class BaseProtectedActivity extends BaseLifeCycleActivity {

    private boolean leftApp;

    @Override
    protected void onStop() {
        super.onStop();
        leftApp = !BoosterApplication.isUiRunning(this) && !isFinishing();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (leftApp) {
            leftApp = false;
            PasswordVerifyManager.getInstance().verify(this);
        }
    }
}
