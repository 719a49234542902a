package org.galvalor.sdk.utils;

/** Closes the clean result that the charging screen showed without an ad. */
public final class ResultDismissTask implements Runnable {

    final ChargingLockerAdView view;

    public ResultDismissTask(ChargingLockerAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.dismiss();
    }
}
