/*
 * Answers the clean-notification module's lock-screen queries from SaturnLockerConfig and names
 * HomeActivity as the screen to go back to.
 */
package com.valtaza.ads.callback;

import com.lorririx.clean.app.BoosterApplication;
import com.lorririx.clean.ui.HomeActivity;

import org.lormetor.notify.clean.callback.LockStatusChecker;
import org.galvalor.sdk.config.SaturnLockerConfig;

/**
 * 清理通知配置类
 */
public final class CleanNotifyConfig implements LockStatusChecker {

    @Override
    public final boolean isLockScreenEnabled() {
        // Reads through the static BoosterApplication.appContext rather than a passed context, so
        // that field must already be set.
        return SaturnLockerConfig.getInstance(BoosterApplication.appContext).isEnabled();
    }

    @Override
    public final void enableLockScreen() {
        // Only switches the lock screen on. This callback offers no way to switch it off.
        SaturnLockerConfig.getInstance(BoosterApplication.appContext).setEnabled(true);
    }

    @Override
    public final Class getBackActivityClass() {
        return HomeActivity.class;
    }
}
