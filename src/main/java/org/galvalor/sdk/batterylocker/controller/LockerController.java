package org.galvalor.sdk.batterylocker.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.model.BatteryInfo;
import org.galvalor.sdk.config.SaturnLockerConfig;
import org.uma.eventbus.EventBus;
import org.uma.eventbus.EventMessage;

/**
 * The charging screen's controller: follows the battery, and when the charger is plugged in with
 * smart lock on, shows the charging screen. Its event bus carries the screen's events.
 */
public final class LockerController {

    /** What the controller knows of the phone. */
    public static final class State {
        public final BatteryInfo batteryInfo = new BatteryInfo();
    }

    private static LockerController instance;

    public final State state = new State();
    public final EventBus eventBus = new EventBus();
    private final Context context;

    private LockerController(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    state.batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    state.batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    state.batteryInfo.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    eventBus.post(new EventMessage(3000026, state.batteryInfo));
                } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                        && SaturnLockerConfig.getInstance(ctx).isEnabled()) {
                    DismissActivity.start(ctx);
                }
            }
        }, filter);
    }

    /** Created with the app's context at start; later callers may pass null. */
    public static synchronized LockerController getInstance(Context context) {
        if (instance == null) {
            instance = new LockerController(context.getApplicationContext());
        }
        return instance;
    }
}
