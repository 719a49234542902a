/*
 * Walks the ways in from the home screen with real touch events on a 360 by 740 dp screen drawn
 * natively. Each target must be shown, have a size and lie inside the window, and its tap must
 * start the expected activity. The walk then flips the floating-bubble checkbox in settings and,
 * on the boost screen once loading is gone, opens the whitelist and the boost result. touch()
 * dispatches a down and an up at the view's centre and then draws sixty frames; touchOpens() polls
 * for the activity that the touch started.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.lorririx.clean.R;
import com.lorririx.clean.cpu.ui.CpuTempDetectorActivity;
import com.lorririx.device.Device;
import com.selritec.cache.scanner.base.RubbishScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways in from the first screen, by a finger's touch on a phone of 360 by 740 dp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachWayInFromTheHomeIsShownAndTakesATouch() throws Exception {
        // A usage grant and one running app are scripted before any screen is built.
        new Device(app).apply(Arrays.asList("grant usage", "app com.example.chat Chat", "running com.example.chat 80000"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(BoostMainActivity.class.getName(), touchOpens(home, R.id.memory_boost));
        assertEquals(RubbishScanningActivity.class.getName(), touchOpens(home, R.id.junk_files));
        assertEquals(CpuTempDetectorActivity.class.getName(), touchOpens(home, R.id.boost_something));
        // This first touch is not checked for a started activity; the settings-bar row touched
        // next is expected to open SettingActivity.
        touch(home, R.id.settings);
        assertEquals(SettingActivity.class.getName(), touchOpens(home, R.id.home_settingbar_layout_down_setting));

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Checkable bubble = settings.findViewById(R.id.setting_checkbox_open_float_window);
        boolean before = bubble.isChecked();
        touch(settings, R.id.setting_checkbox_open_float_window);
        assertNotEquals(before, bubble.isChecked());

        Activity boost = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        // Waits up to 100 steps of 50 ms, five seconds of real and looper time, for the loading
        // view to be GONE, leaving early once it is; if it never goes, the touches below still run
        // and fail on their own checks.
        for (int i = 0; i < 100 && boost.findViewById(R.id.boost_main_progress_loading).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Drops activities queued earlier so the next one read belongs to the whitelist touch.
        shadowOf(app).clearNextStartedActivities();
        touch(boost, R.id.boost_main_layout_up_btn_whitelist);
        assertEquals(com.lorririx.clean.whitelist.UserWhiteListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BoostResultActivity.class.getName(), touchOpens(boost, R.id.boost_main_image_boost_start));
    }

    /** Touches the middle of the view, which must be shown, have a size and lie on the screen. */
    private void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = view.getResources().getResourceEntryName(id);
        // The checks come before the touch so that a hidden, zero-sized or partly off-screen view
        // fails with its resource name instead of a tap landing on something else.
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        // Centre in window coordinates: a view at (20, 100) sized 200 by 48 is touched at (120,
        // 124).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the decor view, which routes them by position as for a finger; the up
        // follows 50 ms after the down, well short of the long-press timeout.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the phone draws a second of frames, in which drawers and scrolls settle
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Touches the view and names the activity that the touch started. */
    private String touchOpens(Activity activity, int id) throws InterruptedException {
        touch(activity, id);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Polls up to 200 times at 20 ms, four seconds in all, and returns "nothing" when no start
        // came, so assertEquals reports that word instead of throwing on null.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started == null ? "nothing" : started.getComponent().getClassName();
    }
}
