/*
 * Shows a boost reminder whose title, message and button text come from one of three string sets
 * picked at random. Tapping the button opens BoostMainActivity in a new task with extra_from 1 and
 * closes this screen. Leaving any other way sends an empty update to ProviderUris.CLEAR_COMMANDS.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltator.accessibility.monitor.ProviderUris;
import com.lorririx.clean.R;

import java.util.Random;

public class RemindBoosterActivity extends Activity implements View.OnClickListener {

    private TextView boosterButton;
    private TextView titleView;
    private TextView messageView;

    /**
     * Set only by the button, so onDestroy can tell a boost launch from any other exit.
     */
    private boolean boosterClicked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dialog_boost_notify);

        boosterButton = (TextView)findViewById(R.id.btn_booster);
        titleView = (TextView)findViewById(R.id.textView_title);
        messageView = (TextView)findViewById(R.id.textView_message);

        boosterButton.setOnClickListener(this);

        // nextInt(3) gives 0, 1 or 2, so type is -1, 0 or 1, each equally likely. The value -1
        // falls to default and shows the third string set, so three sets appear.
        int type = new Random().nextInt(3) - 1;
        switch (type) {
            case 0:
                this.titleView.setText(R.string.boost_remind_alert_title1);
                this.messageView.setText(R.string.boost_remind_alert_message1);
                this.boosterButton.setText(R.string.boost_remind_alert_btn1);
                break;

            case 1:
                this.titleView.setText(R.string.boost_remind_alert_title2);
                this.messageView.setText(R.string.boost_remind_alert_message2);
                this.boosterButton.setText(R.string.boost_remind_alert_btn2);
                break;

            case 2:
                this.titleView.setText(R.string.boost_remind_alert_title3);
                this.messageView.setText(R.string.boost_remind_alert_message3);
                this.boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;

            default:
                this.titleView.setText(R.string.boost_remind_alert_title3);
                this.messageView.setText(R.string.boost_remind_alert_message3);
                this.boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_booster:
                // Set before finish so that onDestroy skips the provider update.
                boosterClicked = true;
                Intent startBooster = new Intent(this,BoostMainActivity.class);
                startBooster.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startBooster.putExtra("extra_from", 1);
                startActivity(startBooster);

                finish();
                break;
        }
    }

    /**
     * Runs the update here after the default back handling. Because boosterClicked stays false,
     * onDestroy sends the same update again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getContentResolver().update(ProviderUris.CLEAR_COMMANDS, new ContentValues(), null, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!boosterClicked) {
            getContentResolver().update(ProviderUris.CLEAR_COMMANDS, new ContentValues(), null, null);
        }
    }


}
