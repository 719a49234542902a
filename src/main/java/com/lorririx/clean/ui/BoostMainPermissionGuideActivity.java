/*
 * Adapts the app-lock usage-permission guide for the boost screen: it retitles the page, supplies
 * its own warning text and stays open when the user continues. Going back also starts the back
 * bridge. Once usage access is granted, the guide closes and opens BoostMainActivity with
 * FLAG_ACTIVITY_SINGLE_TOP.
 */
package com.lorririx.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellelia.aar.applock.activity.AppLockPermissionGuideActivity;
import com.lorririx.clean.R;

public class BoostMainPermissionGuideActivity extends AppLockPermissionGuideActivity {

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.applock_main_title);
        titleView.setText(R.string.junk_memory);
    }

    @Override
    protected final String getWarningText() {
        return getString(R.string.boost_permission_guide_warning);
    }

    @Override
    protected final boolean shouldFinishOnContinue() {
        return false;
    }

    @Override
    protected final void goBack() {
        super.goBack();
        BridgeLauncher.startGobackBridge(getApplicationContext());
    }

    @Override
    protected final void onUsageActivated() {
        // The isFinishing check stops a repeated activation from opening the main screen twice.
        if (!isFinishing()) {
            finish();
            Intent intent = new Intent(getApplicationContext(), BoostMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
