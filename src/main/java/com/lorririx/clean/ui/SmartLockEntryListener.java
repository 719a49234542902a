/*
 * Click handler for the smart lock entry. With the charging locker enabled, it opens
 * DismissActivity and records one event; otherwise it records a different event and opens the
 * smart lock guide. Nothing happens without a context.
 */
package com.lorririx.clean.ui;

import android.content.Intent;
import android.view.View;

import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.clean.smartlock.SmartLockGuideActivity;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.sdk.activity.DismissActivity;

final class SmartLockEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    SmartLockEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.context != null) {
            //是否开启smartlock
            if (FeatureSwitches.isChargingLockerEnabled(controller.context)) {
                DismissActivity.start(controller.context);
                Statistics.recordEvent(51231);
            } else {
                Statistics.recordEvent(51230);

                Intent intent = new Intent(controller.context, SmartLockGuideActivity.class);
                // Started from the activity rather than the context, so the guide opens in the
                // activity's own task.
                controller.activity.startActivity(intent);
            }
        }
    }
}
