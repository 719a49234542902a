package org.galvalor.sdk.utils;

/** Closes the clean result that the charging screen showed without an ad. */
public final class ChargingLockerAdView$1 implements Runnable {

    final ChargingLockerAdView view;

    public ChargingLockerAdView$1(ChargingLockerAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.dismiss();
    }
}
