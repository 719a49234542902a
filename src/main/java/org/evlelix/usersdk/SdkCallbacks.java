/*
 * Holds host-supplied callbacks in static fields that ModuleReporter, UserActivity and UserView
 * read; null means none is registered.
 */
package org.evlelix.usersdk;

public final class SdkCallbacks {
    public static ModuleCallback moduleCallback;
    public static ReportListener reportListener;

    public interface ModuleCallback {
        boolean isAgreed();

        void onAgree();

        void onClose();

        void onSkip();

        void onStateChanged(boolean z);
    }
}
