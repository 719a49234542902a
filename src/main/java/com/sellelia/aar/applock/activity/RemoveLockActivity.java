/*
 * Password screen that removes one app from the locked list once the user confirms the password.
 * setupViews reads the package and app name extras, and setupLockView puts that name in the title
 * bar, hides the more button and shows the lock image. After a successful verification the app is
 * removed from LockedAppStore, the store is saved, a confirmation toast is shown and the screen
 * closes.
 */
package com.sellelia.aar.applock.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.share.LockedAppStore;
import com.sellelia.aar.applock.track.EventTracker;

public class RemoveLockActivity extends AppLockPasswordActivity {
    String appName;
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track(1051);
    }

    @Override
    protected final void setupViews() {
        // These fields must be set before setupLockView formats the title with appName.
        packageName = getIntent().getStringExtra("extra_package_name");
        appName = getIntent().getStringExtra("extra_app_name");
    }

    @Override
    protected final void setupLockView() {
        super.setupLockView();
        lockView.setActionBarTitleText(String.format(getString(R.string.remove_lock_actionbar_title), appName));
        lockView.setMoreBtnVisible(false);
        lockView.setLockImageViewVisible(true);
    }

    @Override
    protected final void onPasswordVerified(int mode, String pwd) {
        // The removal is followed by save so that the change is persisted.
        LockedAppStore.removeLockedApp(packageName);
        LockedAppStore.save();
        ToastHelper.show(Toast.makeText(getApplicationContext(),
                String.format(getString(R.string.applock_remove_lock_success), appName), Toast.LENGTH_SHORT));
        finish();
    }
}
