/*
 * Click handler that opens the app cache cleaning screen and then records a statistics event, but
 * only when the shared controller holds a context; with a null context the click does nothing.
 */
package com.lorririx.clean.ui;

import android.view.View;

import com.selritec.cache.AppCleanActivity;
import com.lorririx.launcher.track.Statistics;

final class AppCleanEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    AppCleanEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.context != null) {
            AppCleanActivity.start(controller.context);
            Statistics.recordEvent(10304);
        }
    }
}
