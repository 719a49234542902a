/*
 * Click handler that starts the boost screen in a fresh task, then counts the click under a
 * statistics id chosen by which view was tapped.
 */
package com.lorririx.clean.ui;

import android.content.Intent;
import android.view.View;

import com.lorririx.clean.R;
import com.lorririx.launcher.track.Statistics;

final class BoostEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    BoostEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller.context, BoostMainActivity.class);
        // NEW_TASK with CLEAR_TASK clears any existing task of the boost screen, so it starts as
        // the new root. The screen is started only while the host activity is alive, but the count
        // below runs either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (this.controller.activity != null && !this.controller.activity.isFinishing()) {
            this.controller.activity.startActivity(intent);
        }

        switch (view.getId()) {
            case R.id.ram_layout:
                Statistics.incrementCount(10132);
                return;
            case R.id.memory_boost:
                Statistics.incrementCount(10134);
                return;
            default:
                return;
        }

    }
}
