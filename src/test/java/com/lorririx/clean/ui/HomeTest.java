/*
 * Checks the home and desktop-settings screens. The shortcut row must broadcast a launcher install
 * request aimed at OneTapCleanActivity, toast and record in preferences that a shortcut was made.
 * On the home list the tips card must open the user whitelist. Back must be pressed twice within
 * two seconds to finish, a pending press is dropped once the screen stops and returns, and the
 * rate row shows when the store package is installed.
 */
package com.lorririx.clean.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.whitelist.UserWhiteListActivity;
import com.lorririx.global.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void desktopShortcutRowSendsTheInstallRequest() {
        SettingDesktopActivity screen = Robolectric.buildActivity(SettingDesktopActivity.class).setup().get();
        screen.findViewById(R.id.setting_add_one_tap_boost).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, so any sent earlier during setup are skipped.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // The shortcut's launch intent travels as a parcelable extra of the install request; its
        // component must name the one-tap screen.
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneTapCleanActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(app.getString(R.string.one_tap_boost_shortcut_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(SharePrefUtils.getBoolean(app, "sp_key_ever_created_boost_shortcut", false));
    }

    @Test
    public void launcherHomeShowsItsCardsAndTheTipsCardOpensTheWhitelist() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs posted layout work so the list has a measured height to scroll by.
        shadowOf(Looper.getMainLooper()).idle();
        // the header fills the screen: the cards lie below it
        android.view.View list = home.findViewById(R.id.home_list);
        // Scrolling by one full list height moves the header out and brings the cards into view
        // before their title and action are looked up.
        list.scrollBy(0, list.getHeight());
        TextView tips = home.findViewById(R.id.title);
        assertEquals(app.getString(R.string.boost_unexpected_apps_title), tips.getText().toString());
        home.findViewById(R.id.action).performClick();
        assertEquals(UserWhiteListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstBackOnlyWarnsAndASecondWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.string_boost_home_check_finish_tips), ShadowToast.getTextOfLatestToast());
        // Three seconds pass, beyond the two-second window, so the next press counts as a first
        // press again and only warns; the press straight after it finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBackBeforeLeavingTheScreenIsForgottenOnReturn() {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().onBackPressed();
        // Pause, stop, restart, start and resume take the screen away and back; the earlier press
        // must then be forgotten, so the next press only warns.
        controller.pause().stop().restart().start().resume();
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void theRateEntryShowsWhereTheStoreIsInstalled() throws Exception {
        // The store package is installed before the screen is set up, because the row's visibility
        // is read straight after creation.
        new com.lorririx.device.Device(app).installApp("com.android.vending", "Play Store");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE,
                home.findViewById(R.id.home_settingbar_layout_down_five_star).getVisibility());
    }
}
