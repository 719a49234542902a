/*
 * Shows a permission guide screen whose continue button opens the accessibility guide window when
 * AccessibilityGuide allows it. While the screen exists, it listens for the usagestats_activate
 * broadcast through UsageReceiver, which sets usageActivated, unregisters itself and calls
 * onUsageActivated. Subclasses can change the warning text, whether continue finishes the screen,
 * the back action, and what happens on activation.
 */
package com.sellelia.aar.applock.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelia.aar.applock.AppLockManager;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.guide.AccessibilityGuide;
import com.sellelia.aar.applock.base.BaseLifeCycleActivity;
import com.sellelia.aar.applock.track.EventTracker;

public class AppLockPermissionGuideActivity
        extends BaseLifeCycleActivity implements View.OnClickListener {
    ImageView backImageView;
    TextView warningText = null;
    ImageView continueButton;
    /**
     * Set to null only after a successful unregister, so unregisterUsageReceiver takes effect
     * once, whether the receiver or onDestroy calls it first.
     */
    private BroadcastReceiver usageReceiver = null;
    /**
     * Set by UsageReceiver for any non-null broadcast it receives.
     */
    boolean usageActivated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track(1039);
        setContentView(R.layout.activity_applock_permission_guide);
        backImageView = (ImageView) findViewById(R.id.applock_permission_guide_back_image_view);
        continueButton = (ImageView) findViewById(R.id.applock_permission_guide_continue_btn);
        backImageView.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        warningText = (TextView) findViewById(R.id.applock_permission_guide_warning_text_view);
        String warningString = getWarningText();
        // A null or empty text from getWarningText keeps the layout's own text.
        if (!TextUtils.isEmpty(warningString)) {
            warningText.setText(warningString);
        }

        // Listen for the usage-stats activation broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("usagestats_activate");
        if (null == usageReceiver) {
            usageReceiver = new UsageReceiver(this);
        }

        // A failed registration is ignored, and the screen then never hears about activation.
        try {
            registerReceiver(usageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUsageReceiver();
    }

    /**
     * Returns null here, which leaves the layout text unchanged.
     */
    protected String getWarningText() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applock_permission_guide_back_image_view) {
            goBack();
        } else if (id == R.id.applock_permission_guide_continue_btn) {
            // Continue does nothing when canShowGuide is false.
            boolean state = AccessibilityGuide.canShowGuide();
            if (state) {
                try {
                    // Exceptions from the manager callback are ignored, so the guide window still
                    // opens.
                    AppLockManager.getInstance().onOpenPermissionGuide();
                } catch (Exception e) {
                }
                AccessibilityGuide.showGuideWindow(getApplicationContext(),
                        getString(R.string.applock_accessibility_guide_window, getString(R.string.appname_booster)));
                if (shouldFinishOnContinue()) {
                    finish();
                }
            }
        }
    }

    protected boolean shouldFinishOnContinue() {
        return true;
    }

    protected void goBack() {
        finish();
    }

    protected void onUsageActivated() {

    }

    final void unregisterUsageReceiver() {
        if (usageReceiver != null) {
            try {
                unregisterReceiver(usageReceiver);
                usageReceiver = null;
            } catch (Exception e) {

            }
        }
    }

}
