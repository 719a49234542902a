/*
 * Handles ad clicks for the locker slot; requestAd installs it. A click calls
 * DismissActivity.dismiss() only while the presenter holds a context.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.ads.LockerAdManager;

 final class LockerAdClickListener implements LockerAdManager.ClickListener {

    LockerAdClickListener(ChargingLockerPresenter $this) {
        presenter = $this;
    }

    final ChargingLockerPresenter presenter;
    @Override
    public final void onAdClick() {
        if (presenter.context != null) {
            DismissActivity.dismiss();
        }
    }

}
