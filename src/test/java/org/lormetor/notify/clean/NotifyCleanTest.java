/*
 * Runs NotifyCleanFlowActivity until its clean is done, then checks the result text for no memory
 * freed. It also checks that the feed has two items and that the second card's button enables the
 * charging screen and removes that card. Last, it checks that the back button opens HomeActivity.
 */
package org.lormetor.notify.clean;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorririx.clean.ui.HomeActivity;

import org.galvalor.sdk.config.SaturnLockerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanShowsItsResultAndTheLockCardTurnsTheChargingScreenOn() throws Exception {
        NotifyCleanFlowActivity screen = Robolectric.buildActivity(NotifyCleanFlowActivity.class).setup().get();
        // A fixed wait with no condition: 70 rounds of a 20 ms sleep plus 100 ms of looper time,
        // about 1.4 s of real time and 7 s of looper time.
        for (int i = 0; i < 70; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // this phone measures no app memory, so the clean frees none (README)
        assertEquals(app.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title),
                ((TextView) screen.findViewById(R.id.result_des)).getText().toString());
        RecyclerView feed = screen.findViewById(R.id.clean_flow_recyclerView);
        assertEquals(2, feed.getAdapter().getItemCount());
        // Child 1 is the second laid-out card, the one whose button turns the locker on.
        feed.getChildAt(1).findViewById(R.id.clean_func_button).performClick();
        assertTrue(SaturnLockerConfig.getInstance(app).isEnabled());
        // The feed drops from 2 items to 1 once the card is used.
        assertEquals(1, feed.getAdapter().getItemCount());

        screen.findViewById(R.id.clean_back).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
