/*
 * Shows a small guide dialog offering to turn on the charging locker. It records one statistics
 * event when it opens and another when the lock-now button is tapped. A tap dismisses the current
 * locker, writes the enable switch, calls into DismissActivity and closes the dialog.
 */
package com.lorririx.clean.smartlock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.sdk.activity.DismissActivity;

public class SmartLockGuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_lock_guide_dialog);
        // API 19 is the first level with a translucent status bar flag, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView lockNow = (TextView) findViewById(R.id.guide_lock_activity_now);
        lockNow.setOnClickListener(this);
        lockNow.getPaint().setFakeBoldText(true);
        Statistics.recordEvent(51234);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_lock_activity_now:
                Statistics.recordEvent(51235);
                SmartLockUtils.dismissLocker(getApplicationContext());
                SmartLockUtils.enableChargingLocker(getApplicationContext());
                // Any exception from this call is swallowed, so the dialog still finishes below.
                try {
                    DismissActivity.a(getApplicationContext());
                } catch (Exception e) {
                }
                finish();
                break;
            default:
        }
    }
}
