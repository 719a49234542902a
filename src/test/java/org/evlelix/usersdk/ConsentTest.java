/*
 * Tests the consent screen UserActivity. Tapping click_layout stores user.sdk.permission and
 * finishes the screen, and the checkbox decides whether the charging screen config is enabled.
 * With consent already stored, a later start finishes during onCreate.
 */
package org.evlelix.usersdk;

import android.app.Application;

import org.galvalor.sdk.config.SaturnLockerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreeingStoresTheConsentAndTheOptInAndTheNextStartSkips() {
        UserActivity first = Robolectric.buildActivity(UserActivity.class).setup().get();
        first.findViewById(R.id.checkbox_click_switch).performClick();
        first.findViewById(R.id.click_layout).performClick();
        assertTrue(first.isFinishing());
        assertTrue(UserSdkPrefs.getBoolean2(app, "user.sdk.permission"));
        assertTrue(SaturnLockerConfig.getInstance(app).isEnabled());

        // Only create() runs here, so the finish comes from onCreate.
        UserActivity second = Robolectric.buildActivity(UserActivity.class).create().get();
        assertTrue(second.isFinishing());
    }

    @Test
    public void withoutTheOptInTheChargingScreenStaysOff() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The checkbox is never clicked: consent is still stored, but the locker stays off.
        screen.findViewById(R.id.click_layout).performClick();
        assertTrue(UserSdkPrefs.getBoolean2(app, "user.sdk.permission"));
        assertFalse(SaturnLockerConfig.getInstance(app).isEnabled());
    }
}
