/*
 * Click handler that opens the CPU temperature screen and records a statistics event tied to the
 * tapped view; nothing happens when the controller has no context.
 */
package com.lorririx.clean.ui;

import android.content.Intent;
import android.view.View;

import com.lorririx.clean.R;
import com.lorririx.clean.cpu.ui.CpuTempDetectorActivity;
import com.lorririx.launcher.track.Statistics;

final class CpuEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    CpuEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.context != null) {
            Intent intent = new Intent(controller.context, CpuTempDetectorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A temperature of -1 is passed in place of a measured value, and from is set to 1;
            // the receiving activity reads both extras.
            intent.putExtra("temp", -1f);
            intent.putExtra("from", 1);
            controller.context.startActivity(intent);

            // Only these two view ids record an event; any other id opens the screen without
            // recording anything.
            switch (view.getId()) {
                case R.id.boost_something:
                    Statistics.recordEvent(10311);
                    return;
                case R.id.home_header_cpu_layout:
                    Statistics.recordEvent(10303);
                    return;
                default:
                    return;
            }
        }
    }
}
