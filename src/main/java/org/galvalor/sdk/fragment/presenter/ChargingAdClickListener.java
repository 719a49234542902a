/*
 * Handles ad clicks for the charging slot: while the presenter holds a context, a click calls
 * DismissActivity.dismiss().
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.ads.ChargingAdManager;

 final class ChargingAdClickListener implements ChargingAdManager.ClickListener {

    ChargingAdClickListener(ChargingLockerPresenter $this) {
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
