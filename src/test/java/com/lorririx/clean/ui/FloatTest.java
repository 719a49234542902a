/*
 * Drives the floating boost bubble under Robolectric. A scripted device with one running app,
 * usage and overlay grants and memory figures starts BoostFloatService. The test then checks that
 * the bubble window appears showing a percentage, hides while a call rings and returns after it
 * ends. It checks that the bottom panel's gauge reports a clean, and that both windows are gone
 * once the preference is off and the service is started again. window() reads the shadowed window
 * manager's list of added views, and run() advances real time and looper time together.
 */
package com.lorririx.clean.ui;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.FloatBirdView;
import com.lorririx.device.Device;
import com.lorririx.global.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

    /**
     * Shared by both helpers: window() asks it for the window service, which Robolectric backs
     * with a shadow whose added views can be listed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The floating window of that class that is on the screen, or null. */
    private <T extends View> T window(Class<T> type) {
        // Walks the added views in order and returns the first of the requested type that isShown,
        // so a view still attached but hidden counts as absent; during the ringing call this gives
        // null for the bubble.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (type.isInstance(view) && view.isShown()) {
                return type.cast(view);
            }
        }
        return null;
    }

    private void run(long ms) throws InterruptedException {
        // Advances in 20 ms steps, each sleeping in real time and idling the main looper by the
        // same span, so work timed by either clock gets to run. run(200) makes ten steps, and a
        // span that is not a multiple of 20 rounds up: run(30) makes two.
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void bubbleFollowsTheSwitchAndCallsAndItsPanelRunsTheClean() throws Exception {
        Device device = new Device(app);
        device.apply(Arrays.asList("app com.example.game Game", "running com.example.game 120000",
                "grant usage", "grant overlay", "memory 4096 1024"));
        // Start id 1 here; the later restart uses id 2 so the service handles it as a fresh
        // command.
        ServiceController<BoostFloatService> service = Robolectric.buildService(BoostFloatService.class).create().startCommand(0, 1);
        run(200);
        FloatBirdView bubble = window(FloatBirdView.class);
        assertNotNull(bubble);
        assertTrue(((TextView) bubble.findViewById(R.id.boost_float_bird_img_bubble_text)).getText().toString().endsWith("%"));

        device.call("ringing");
        run(200);
        assertNull(window(FloatBirdView.class));
        device.call("idle");
        // The test allows 1500 ms for the bubble to come back after the call, far longer than the
        // 200 ms it allows for hiding.
        run(1500);
        assertNotNull(window(FloatBirdView.class));

        // Opens the panel through the manager singleton's bottomView field directly instead of by
        // a gesture on the bubble.
        BoostFloatManager.getInstance(app).bottomView.show();
        run(1200);
        BoostFloatView panel = window(BoostFloatView.class);
        assertNotNull(panel);
        // the gauge runs the clean and says so: "Boosted", or "Already cleaned" right after
        // another boost
        TextView rate = panel.findViewById(R.id.float_progress_rate_text);
        final java.util.List<String> shown = new java.util.ArrayList<>();
        // Every text the rate view takes is recorded, because the gauge passes through several
        // texts and the one left at the end need not be the finishing one; either expected string
        // anywhere in the list passes.
        rate.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        panel.findViewById(R.id.boost_float_setting_progress_layout).performClick();
        run(1000);
        // The recorded list is the failure message, so a failing run prints every text the gauge
        // showed.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.boost_float_boost_process_boostfinish))
                || shown.contains(app.getString(R.string.boost_float_boost_process_cleared)));

        // Taps the panel to close it, then turns the preference off; the second start command is
        // where the service is expected to act on it, leaving neither window shown 200 ms later.
        panel.findViewById(R.id.boost_float_layout_parent).performClick();
        SharePrefUtils.putBoolean(app, "sp_key_is_open_float_window", false);
        service.startCommand(0, 2);
        run(200);
        assertNull(window(FloatBirdView.class));
        assertNull(window(BoostFloatView.class));
    }
}
