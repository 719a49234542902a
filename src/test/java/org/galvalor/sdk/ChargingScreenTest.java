/*
 * Tests that plugging in a charger starts DismissActivity only while the charging screen is
 * enabled. It also checks that the screen shows the battery level and state, and that unlock
 * finishes it. plugIn sets a 40% charging battery, broadcasts ACTION_POWER_CONNECTED, runs the
 * main looper, and returns the next started activity, or null when none started.
 */
package org.galvalor.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorririx.clean.smartlock.SmartLockUtils;
import com.lorririx.device.Device;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.controller.LockerController;
import org.galvalor.sdk.config.SaturnLockerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent plugIn() {
        // The battery state goes out as a sticky broadcast, so code that registers later still
        // reads 40 and charging.
        new Device(app).battery(40, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theChargerShowsTheScreenOnlyWithSmartLockOnAndUnlockClosesIt() throws Exception {
        // each test has a new app, as a new process would: the process-wide controller is made again
        java.lang.reflect.Field instance = LockerController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The controller is rebuilt before the first plugIn, so every charger broadcast in this
        // test meets the new instance.
        LockerController.getInstance(app);
        // With the config disabled, SmartLockUtils reports the locker as disabled and plugIn
        // starts nothing.
        SaturnLockerConfig.getInstance(app).setEnabled(false);
        assertTrue(SmartLockUtils.isChargingLockerDisabled(app));
        assertNull(plugIn());

        DismissActivity.a(app);
        assertFalse(SmartLockUtils.isChargingLockerDisabled(app));
        Intent screen = plugIn();
        assertEquals(DismissActivity.class.getName(), screen.getComponent().getClassName());
        ActivityController<DismissActivity> controller = Robolectric.buildActivity(DismissActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // "40%" is level 40 out of the scale of 100 that Device.battery sets.
        assertEquals("40%", ((TextView) controller.get().findViewById(R.id.charginglocker_level)).getText().toString());
        assertEquals(app.getString(R.string.charginglocker_charging),
                ((TextView) controller.get().findViewById(R.id.charginglocker_state)).getText().toString());
        controller.get().findViewById(R.id.charginglocker_unlock).performClick();
        // The click's work is run through the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
