package org.galvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import org.galvalor.sdk.R;
import org.galvalor.sdk.batterylocker.controller.LockerController;
import org.galvalor.sdk.config.SaturnLockerConfig;
import org.uma.eventbus.EventMessage;

/**
 * The charging screen: shown over the lock screen while the phone charges with smart lock on, and
 * dismissed by unlocking it or by an ad click.
 */
public class DismissActivity extends Activity {

    /** Opens the charging screen. */
    public static void start(Context context) {
        Intent intent = new Intent(context, DismissActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Turns the charging screen on. */
    public static void a(Context context) {
        SaturnLockerConfig.getInstance(context).setEnabled(true);
    }

    /** Closes the charging screen: its view finishes on event 3000023. */
    public static void dismiss() {
        LockerController.getInstance(null).eventBus.post(new EventMessage(3000023, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.charginglocker_activity);
    }
}
