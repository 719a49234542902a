/*
 * Exercises the app lock module under Robolectric. It covers setting and checking a PIN, lockout
 * after a third wrong try, locking apps from the list, and the unlock screen the service opens for
 * a locked app brought to the front. It also covers the two relock rules, removing a lock,
 * recovery by security question and by account, settings kept in preferences, the usage-access
 * guide and backing out of verification. The locked and unlocked stores are reached statically, so
 * setUp clears them before each test, and tearDown destroys any service a test started. Helpers
 * enter PINs by clicking numbered keys and move a scripted device's foreground app.
 */
package com.sellelia.aar.applock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorririx.device.Device;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.activity.AppLockMainActivity2;
import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;
import com.sellelia.aar.applock.activity.AppLockPermissionGuideActivity;
import com.sellelia.aar.applock.activity.AppLockSettingActivity2;
import com.sellelia.aar.applock.activity.AppLockVerifyPasswordActivity;
import com.sellelia.aar.applock.activity.AppUnlockPasswordActivity;
import com.sellelia.aar.applock.activity.RemoveLockActivity;
import com.sellelia.aar.applock.lock.LockStateChecker;
import com.sellelia.aar.applock.service.AppLockService;
import com.sellelia.aar.applock.share.LockedAppStore;
import com.sellelia.aar.applock.share.UnlockedAppStore;
import com.sellelia.aar.applock.utils.LockStateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set only by the tests that start the lock service, so tearDown can destroy it; null in the
     * rest.
     */
    private org.robolectric.android.controller.ServiceController<AppLockService> service;

    @org.junit.After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Before
    public void setUp() {
        // State from earlier tests is cleared first: relockAll for apps marked unlocked, then
        // unlockApp for each locked package.
        UnlockedAppStore.relockAll();
        for (String pkg : LockedAppStore.getLockedApps()) {
            LockedAppStore.unlockApp(pkg);
        }
    }

    private static void enterPin(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // Each key is found by the resource name m_button_num_ plus the digit, so "1234"
            // clicks keys 1, 2, 3 and 4 in that order.
            int id = activity.getResources().getIdentifier("m_button_num_" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        // Idling after the last digit lets posted handling of the complete PIN run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loggedInWithPin(String pin) {
        // Stores the PIN under type argument 2 and marks the user as logged in, so the lock
        // screens treat this as a returning user.
        AppLockPasswordActivity.savePassword(app, 2, pin);
        AppLockPasswordInitActivity.markLoggedIn(app);
    }

    /**
     * Field initialisers run in textual order, so app is already set when Device is built from it.
     */
    private final Device device = new Device(app);

    private void install(String pkg, String label) {
        device.installApp(pkg, label);
    }

    private void grantUsage() {
        device.grant("usage");
    }

    private void bringToFront(String pkg) {
        device.open(pkg);
        // A second of looper time after the switch lets timed work in the running service act on
        // the new foreground app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstOpenSetsAPinTwiceAndDifferentPinsAreRefused() {
        AppLockPasswordActivity.launch(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockPasswordInitActivity.class.getName(), next.getComponent().getClassName());
        AppLockPasswordInitActivity init = Robolectric.buildActivity(AppLockPasswordInitActivity.class, next).setup().get();
        // The input type is switched before any digit; the test later expects key_lock_type to
        // read 1.
        init.findViewById(R.id.applock_password_text_change_type).performClick();
        enterPin(init, "1234");
        // A confirmation that differs from the first entry must store nothing and keep the screen
        // open.
        enterPin(init, "9999");
        assertFalse(LockStateStore.checkPassword(app, "1234"));
        assertFalse(init.isFinishing());
        enterPin(init, "4321");
        // A matching pair stores 4321 and finishes the screen.
        enterPin(init, "4321");
        assertTrue(LockStateStore.checkPassword(app, "4321"));
        assertEquals(1, SharePrefUtils.getInt(app, "key_lock_type", 0));
        assertTrue(init.isFinishing());
        // the stored value is a hash, not the PIN
        assertFalse("4321".equals(SharePrefUtils.getString(app, "k_l_p", null)));
    }

    @Test
    public void storedPinOpensTheListAndTheThirdWrongTryLocksOutUntilTheCountdownEnds() {
        loggedInWithPin("1234");
        AppLockPasswordActivity.launch(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockPasswordActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AppLockPasswordActivity> controller = Robolectric.buildActivity(AppLockPasswordActivity.class, next).setup();
        AppLockPasswordActivity lock = controller.get();
        enterPin(lock, "1111");
        // Each wrong PIN lowers the count shown: the first leaves 2 tries, the second 1, and the
        // third locks out and shows a dialog.
        assertEquals("Wrong, 2 tries left", ((TextView) lock.findViewById(R.id.lockview_content_text)).getText().toString());
        enterPin(lock, "2222");
        assertFalse(LockStateChecker.isLockedOut(app));
        enterPin(lock, "3333");
        assertTrue(LockStateChecker.isLockedOut(app));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View retry = dialog.findViewById(R.id.btn_right);
        // Retry stays disabled while locked out; 31 seconds of looper time must end the countdown
        // and enable it.
        assertFalse(retry.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(LockStateChecker.isLockedOut(app));
        assertTrue(retry.isEnabled());
        retry.performClick();
        // After retry, the right PIN must open the main lock list.
        enterPin(lock, "1234");
        assertEquals(AppLockMainActivity2.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAppsLocksThemAndTheHeaderCountsThem() {
        install("com.example.chat", "Chat");
        install("com.example.bank", "Bank");
        grantUsage();
        AppLockMainActivity2 main = Robolectric.buildActivity(AppLockMainActivity2.class).setup().get();
        // Idles so the list lays out its rows before findRow walks them.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(main, "Chat");
        tapRow(main, "Bank");
        assertTrue(LockedAppStore.isLocked("com.example.chat"));
        assertTrue(LockedAppStore.isLocked("com.example.bank"));
        // Locked apps are kept as a comma-joined string in tap order: Chat then Bank gives
        // "com.example.chat,com.example.bank".
        assertEquals("com.example.chat,com.example.bank", SharePrefUtils.getString(app, "key_locked_apps", ""));
        assertEquals("2 apps locked", ((TextView) main.findViewById(R.id.applock_main2_up_warning_description)).getText().toString());
        // Tapping an already locked row unlocks it and toasts the app's label.
        tapRow(main, "Chat");
        assertFalse(LockedAppStore.isLocked("com.example.chat"));
        assertEquals("Chat unlocked", ShadowToast.getTextOfLatestToast());
    }

    private static void tapRow(Activity activity, String label) {
        View list = activity.findViewById(R.id.applock_main2_listview);
        View row = findRow(list, label);
        assertNotNull(label, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: a view with the row id matches only if its title equals the label, and
     * its children are not searched; any other group is walked child by child, returning the first
     * match or null.
     */
    private static View findRow(View view, String label) {
        if (view.getId() == R.id.list_item_applock_main_child_parent) {
            TextView title = view.findViewById(R.id.list_item_applock_main_child_title);
            // contentEquals compares with the title's CharSequence without first turning it into a
            // String.
            return label.contentEquals(title.getText()) ? view : null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRow(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lockedAppInFrontGetsTheUnlockScreenWhichLetsItInWithTheRightPin() {
        loggedInWithPin("1234");
        grantUsage();
        LockedAppStore.lockApp("com.example.chat");
        // The service is only created, never started with a command; the test expects it to watch
        // the foreground from creation.
        service = Robolectric.buildService(AppLockService.class).create();
        bringToFront("com.example.chat");
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUnlockPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock intent names the locked package in extra_data.
        assertEquals("com.example.chat", unlock.getStringExtra("extra_data"));
        AppUnlockPasswordActivity screen = Robolectric.buildActivity(AppUnlockPasswordActivity.class, unlock).setup().get();
        enterPin(screen, "0000");
        // On this screen the wrong-PIN message appears in the app-name text view.
        assertEquals("Wrong, 2 tries left", ((TextView) screen.findViewById(R.id.m_text_app_name)).getText().toString());
        assertFalse(screen.isFinishing());
        enterPin(screen, "1234");
        assertTrue(screen.isFinishing());
        // The right PIN finishes the screen and marks Chat unlocked.
        assertTrue(UnlockedAppStore.isUnlocked("com.example.chat"));
    }

    @Test
    public void relockAfterExitVersusAfterScreenOff() {
        loggedInWithPin("1234");
        grantUsage();
        LockedAppStore.lockApp("com.example.chat");
        service = Robolectric.buildService(AppLockService.class).create();
        // after screen off (the default): leaving the app keeps it open, screen off locks it
        UnlockedAppStore.markUnlocked("com.example.chat");
        bringToFront("com.example.game");
        bringToFront("com.example.chat");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Screen off is sent as a broadcast; idling delivers it to the running service, which must
        // clear the unlock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnlockedAppStore.isUnlocked("com.example.chat"));
        // after exit: leaving the app locks it again
        SharePrefUtils.putInt(app, "key_relock_options", 0);
        UnlockedAppStore.markUnlocked("com.example.chat");
        bringToFront("com.example.game");
        // Just leaving Chat for the game must already drop its unlock, before Chat returns.
        assertFalse(UnlockedAppStore.isUnlocked("com.example.chat"));
        bringToFront("com.example.chat");
        assertEquals(AppUnlockPasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removedAppIsNoLongerLocked() {
        loggedInWithPin("1234");
        LockedAppStore.lockApp("com.example.chat");
        // The remove screen takes the package and label from extras, and the label appears in its
        // toast.
        Intent intent = new Intent(app, RemoveLockActivity.class)
                .putExtra("extra_package_name", "com.example.chat").putExtra("extra_app_name", "Chat");
        RemoveLockActivity remove = Robolectric.buildActivity(RemoveLockActivity.class, intent).setup().get();
        enterPin(remove, "1234");
        assertFalse(LockedAppStore.isLocked("com.example.chat"));
        assertEquals("Chat is no longer locked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPinIsRecoveredByTheSecurityQuestionAndGoogleRecoveryFails() {
        loggedInWithPin("1234");
        // Recovery is set directly in preferences: question type, its question and its answer.
        SharePrefUtils.putString(app, "key_recovery_type", "recovery_type_question");
        SharePrefUtils.putString(app, "key_recovery_question", "Pet?");
        SharePrefUtils.putString(app, "key_security_question_answer", "rex");
        AppLockPasswordActivity lock = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get();
        lock.findViewById(R.id.lockview_bg_btn_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.findViewById(R.id.listview);
        // Item 0 of the more menu starts recovery for whichever type is stored.
        items.performItemClick(null, 0, 0);
        Dialog question = ShadowDialog.getLatestDialog();
        ((TextView) question.findViewById(R.id.security_answer_edittext)).setText("cat");
        question.findViewById(R.id.security_confirm_btn).performClick();
        assertEquals("Wrong answer", ((TextView) question.findViewById(R.id.security_dialog_correct_text)).getText().toString());
        ((TextView) question.findViewById(R.id.security_answer_edittext)).setText(" Rex ");
        question.findViewById(R.id.security_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reset = shadowOf(lock).getNextStartedActivity();
        assertEquals(AppLockPasswordInitActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen must be started with key_source 3.
        assertEquals(3, reset.getIntExtra("key_source", 0));

        SharePrefUtils.putString(app, "key_recovery_type", "recovery_type_google");
        AppLockPasswordActivity again = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get();
        again.findViewById(R.id.lockview_bg_btn_more).performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google account check failed", ShadowToast.getTextOfLatestToast());
        // A failed account check must start no activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void settingsStoreTheRelockRuleAndPatternVisibility() {
        loggedInWithPin("1234");
        AppLockSettingActivity2 settings = Robolectric.buildActivity(AppLockSettingActivity2.class).setup().get();
        settings.findViewById(R.id.applock_setting_lock_after_screenoff_layout).performClick();
        // The relock choice is offered in a popup window; choosing after exit must write 0.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_setting_lock_after_exit).performClick();
        // The default passed here is 1, so reading 0 proves the tap wrote the value.
        assertEquals(0, SharePrefUtils.getInt(app, "key_relock_options", 1));
        settings.findViewById(R.id.applock_setting_pattern_visible_layout).performClick();
        // The default passed is true, so reading false proves the tap wrote it.
        assertFalse(SharePrefUtils.getBoolean(app, "key_is_in_stealth_mode", true));
        settings.findViewById(R.id.applock_setting_unlock_function_partten_layout).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, change.getIntExtra("lock_type", 0));
    }

    @Test
    public void permissionGuideOpensUsageAccessAndReportsTheGrant() {
        ActivityController<AppLockPermissionGuideActivity> controller = Robolectric.buildActivity(AppLockPermissionGuideActivity.class).setup();
        controller.get().findViewById(R.id.applock_permission_guide_continue_btn).performClick();
        // Continue must open the system usage-access settings and close the guide.
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(controller.get().isFinishing());
        grantUsage();
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, a broadcast with action usagestats_activate must be among those sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "usagestats_activate".equals(i.getAction())));
    }

    @Test
    public void backingOutOfVerifyClosesTheAppLock() {
        loggedInWithPin("1234");
        AppLockSettingActivity2 settings = Robolectric.buildActivity(AppLockSettingActivity2.class).setup().get();
        // Settings is built first, so backing out of verify can be seen to finish it as well.
        AppLockVerifyPasswordActivity verify = Robolectric.buildActivity(AppLockVerifyPasswordActivity.class).setup().get();
        verify.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(verify.isFinishing());
    }
}
