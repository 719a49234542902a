package org.lormetor.notify.clean.callback;

/**
 * The app's lock screen (charging screen) as the notification clean sees it, and where its back
 * button goes.
 */
public interface LockStatusChecker {

    boolean isLockScreenEnabled();

    void enableLockScreen();

    Class getBackActivityClass();
}
