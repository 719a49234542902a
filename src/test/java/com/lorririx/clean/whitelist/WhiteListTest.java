/*
 * Tests the boost whitelist screens with two installed apps. With an empty whitelist the list
 * screen opens the add page, where picking one app and confirming must store just that app. The
 * add page must offer the apps even when its background load runs inline. Removing one of two
 * whitelisted apps must store the other and hand the removed one back as a result. idle() waits on
 * the screen's loadTask before letting the looper run.
 */
package com.lorririx.clean.whitelist;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.device.Device;
import com.teltator.taskmanager.BoostWhitelistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with the same two apps, Chat and Bank, installed.
        Device device = new Device(app);
        device.installApp("com.example.chat", "Chat");
        device.installApp("com.example.bank", "Bank");
    }

    /** Lets the list load on its background task and the screen catch up. */
    private static void idle(AbsWhiteListActivity screen) throws InterruptedException {
        // Polls up to 1000 times at 10 ms while a task exists and is unfinished; a null loadTask
        // skips the wait entirely. A further second of looper time afterwards lets UI updates
        // posted by the task run.
        for (int i = 0; i < 1000 && screen.loadTask != null && screen.loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void emptyWhitelistOpensTheAddPageWhichAddsTheChosenApps() throws Exception {
        UserWhiteListActivity list = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        idle(list);
        // With nothing whitelisted, the list screen is expected to start the add page on its own.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddUserWhiteListActivity.class.getName(), add.getComponent().getClassName());

        // The add page is built from the very intent the list screen sent, so it sees the same
        // extras.
        AddUserWhiteListActivity page = Robolectric.buildActivity(AddUserWhiteListActivity.class, add).setup().get();
        idle(page);
        ListView apps = page.findViewById(R.id.listView_white);
        int chat = -1;
        // items may still be filling after idle returns, so Chat's index is searched for up to 500
        // times at 20 ms; if it is never found, chat stays -1.
        for (int wait = 0; chat < 0 && wait < 500; wait++) {
            for (int i = 0; page.items != null && i < page.items.size(); i++) {
                if ("com.example.chat".equals(page.items.get(i).packageName)) {
                    chat = i;
                }
            }
            if (chat < 0) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        apps.performItemClick(null, chat, chat);
        // The summary must count the selection before anything is confirmed.
        assertEquals("1 selected", ((TextView) page.findViewById(R.id.white_list_summary)).getText().toString());
        idle(page);
        page.findViewById(R.id.btn_perform).performClick();
        assertEquals(Collections.singletonList("com.example.chat"), BoostWhitelistManager.getUserWhiteApps(app));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAddPageOffersTheAppsWhenItsListLoadsAtOnce() throws Exception {
        // the load may run as soon as the base screen starts it, ahead of the page's own onCreate
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AddUserWhiteListActivity page = Robolectric.buildActivity(AddUserWhiteListActivity.class).setup().get();
        idle(page);
        List<String> offered = new ArrayList<>();
        for (WhiteListItem item : page.items) {
            offered.add(item.packageName);
        }
        assertTrue(offered.containsAll(Arrays.asList("com.example.chat", "com.example.bank")));
    }

    @Test
    public void removingAnAppTakesItOffTheWhitelist() throws Exception {
        BoostWhitelistManager.addUserWhiteApp(app, "com.example.chat");
        BoostWhitelistManager.addUserWhiteApp(app, "com.example.bank");
        ActivityController<UserWhiteListActivity> controller = Robolectric.buildActivity(UserWhiteListActivity.class).setup();
        UserWhiteListActivity list = controller.get();
        idle(list);
        ListView rows = list.findViewById(R.id.listView_white);
        assertEquals(2, rows.getAdapter().getCount());
        // The row order is not fixed by the test, so Bank's index is read from items: 0 if it
        // comes first, otherwise 1.
        int bank = "com.example.bank".equals(list.items.get(0).packageName) ? 0 : 1;
        rows.performItemClick(null, bank, bank);
        idle(list);
        list.findViewById(R.id.btn_perform).performClick();
        assertEquals(Arrays.asList("com.example.chat"), BoostWhitelistManager.getUserWhiteApps(app));
        // The removed row must also leave the adapter, not only the stored whitelist.
        assertEquals(1, rows.getAdapter().getCount());
        list.finish();
        // Finishing sets a result whose RecoverList extra holds the packages taken off the
        // whitelist.
        assertEquals(Collections.singletonList("com.example.bank"),
                shadowOf(list).getResultIntent().getStringArrayListExtra("RecoverList"));
    }
}
