/*
 * Click handler that opens the app lock password screen with the controller's application context
 * and records a statistics event; if that context is null, the click is ignored.
 */
package com.lorririx.clean.ui;

import android.view.View;

import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.lorririx.launcher.track.Statistics;

final class AppLockEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    AppLockEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.context != null) {
            AppLockPasswordActivity.launch(controller.context);
            Statistics.recordEvent(10306);
        }
    }
}
