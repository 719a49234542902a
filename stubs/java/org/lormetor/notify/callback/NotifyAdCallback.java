package org.lormetor.notify.callback;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * Stand-in for the notification-ad SDK's hook: the events it reports to the app.
 */
public interface NotifyAdCallback {
    void onNotifyAdEnabled();

    void onNotifyAdDisabled();

    void onPermissionGranted();

    void onPermissionDenied();

    void onNotifyAdClicked(NativeAd nativeAd);

    void onPermissionDialogShown();
}
