/*
 * Handles clicks for AdEventManager: every click calls DismissActivity.dismiss(), without the
 * context check the slot click listeners make.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.ads.AdEventManager;

public final class DismissOnAdClickListener implements AdEventManager.ClickListener {

    public DismissOnAdClickListener(ChargingLockerPresenter $this) {
        presenter = $this;
    }

    final ChargingLockerPresenter presenter;
    @Override
    public final void onAdClick() {

        DismissActivity.dismiss();

    }

}
