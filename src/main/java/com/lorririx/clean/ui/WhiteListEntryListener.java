/*
 * Click handler that counts a statistics event and opens the user whitelist screen, but only while
 * the host activity is not finishing.
 */
package com.lorririx.clean.ui;

import android.content.Intent;
import android.view.View;

import com.lorririx.clean.whitelist.UserWhiteListActivity;
import com.lorririx.launcher.track.Statistics;

final class WhiteListEntryListener implements View.OnClickListener {

    final HomeCardController controller;

    WhiteListEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View paramView) {
        // The activity is used without a null check, so the controller must have been built with a
        // live activity.
        if (!this.controller.activity.isFinishing()) {
            this.controller.activity.getApplicationContext();
            Statistics.incrementCount(10067);
            final Intent intent = new Intent(this.controller.activity.getApplicationContext(), UserWhiteListActivity.class);
            this.controller.activity.startActivity(intent);
        }
    }
}
