/*
 * These tests run the boost features on a simulated device. Before each test the device installs
 * two apps, marks both as running and grants usage access. The nextStarted and await helpers poll
 * for a started activity or a non-null value; each step sleeps 20 ms and advances the main looper
 * by 20 ms, for up to 500 steps. The tests cover the boost screen stopping and recording both
 * apps, a whitelist set from an app's row, the permission guide without usage access, and the
 * process scan with whitelisted and idle apps. They also cover one-tap turbo, the CPU cooler
 * handoff and the provider API's caller checks.
 */
package com.lorririx.clean.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.lorririx.clean.cpu.ui.CpuCoolerActivity;
import com.lorririx.clean.cpu.ui.CpuTempDetectorActivity;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.Md5Utils;
import com.lorririx.clean.model.db.BoostHistoryContract;
import com.lorririx.device.Device;
import com.lorririx.launcher.prefs.ApiAuthConfig;
import com.teltator.taskmanager.BoostWhitelistManager;
import com.teltator.taskmanager.processclear.ProcessClearManager;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void phone() throws Exception {
        device = new Device(app);
        // Each string is one device command: install an app with a label, mark it running with a
        // number, or grant usage access.
        device.apply(Arrays.asList("app com.example.chat Chat", "app com.example.game Game",
                "running com.example.chat 80000", "running com.example.game 120000", "grant usage"));
    }

    /** Lets the phone run (its clock and the app's work thread) until the app has started an activity. */
    private Intent nextStarted() throws InterruptedException {
        // Up to 500 steps of 20 ms sleep plus 20 ms of main-looper time, about ten seconds; the
        // sleep lets the app's own threads progress.
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Polls the same way for any non-null value; callers turn a false condition into null to keep
     * waiting.
     */
    private <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no result");
    }

    private List<String> running() {
        List<String> names = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // A null process list is treated as empty, so running() then returns no names.
        for (ActivityManager.RunningAppProcessInfo p : processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            names.add(p.processName);
        }
        return names;
    }

    /**
     * Filled by scan's onRecommendations callback and kept across the test for the idle-app
     * assertions.
     */
    private final List<ProcessRunningInfo> idle = new ArrayList<>();

    /**
     * Starts a process scan and returns the list from the first onCleared call. The callbacks that
     * report loaded processes and the scan start are ignored.
     */
    private List<ProcessRunningInfo> scan() throws InterruptedException {
        final List<List<ProcessRunningInfo>> found = new ArrayList<>();
        new ProcessClearManager(app, new ProcessClearManager.ClearCallback() {
            public void onProcessesLoaded(List<ProcessRunningInfo> list) {
            }

            public void onScanStarted() {
            }

            public void onCleared(long memory, List<ProcessRunningInfo> list) {
                found.add(list);
            }

            public void onRecommendations(List<ProcessRunningInfo> list) {
                idle.addAll(list);
            }
        }).startScan();
        return await(() -> found.isEmpty() ? null : found.get(0));
    }

    @Test
    public void boostStopsTheRunningAppsRecordsThemAndOpensTheResult() throws Exception {
        // not made visible: its looping animations would keep Robolectric's frame clock running
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class).create().start().resume().get();
        // Waits for the loading spinner to be GONE before pressing boost.
        await(() -> boost.findViewById(R.id.boost_main_progress_loading).getVisibility() == android.view.View.GONE ? true : null);
        boost.findViewById(R.id.boost_main_image_boost_start).performClick();
        Intent result = nextStarted();
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        // A count of 2 and an empty running list mean both apps from the setup were stopped.
        assertEquals(2, result.getIntExtra("count", -1));
        assertTrue(running().isEmpty());
        List<String> history = new ArrayList<>();
        // Reads the packageName column of every history row; comparing as sets ignores order and
        // duplicates.
        try (Cursor c = app.getContentResolver().query(BoostHistoryContract.BoostHistory.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                history.add(c.getString(c.getColumnIndex("packageName")));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat", "com.example.game")), new HashSet<>(history));
    }

    @Test
    public void anAppWhitelistedFromItsRowKeepsRunning() throws Exception {
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class).create().start().resume().get();
        await(() -> boost.findViewById(R.id.boost_main_progress_loading).getVisibility() == android.view.View.GONE ? true : null);
        android.widget.ExpandableListView list = boost.findViewById(R.id.boost_main_sticky_header_expandable_list_view);
        android.widget.ExpandableListAdapter rows = list.getExpandableListAdapter();
        // Searches every group and child for the chat row and clicks its layout, which brings up
        // the dialog used next.
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                Object child = rows.getChild(g, c);
                if (child instanceof ProcessRunningInfo && "com.example.chat".equals(((ProcessRunningInfo) child).packageName)) {
                    rows.getChildView(g, c, false, null, list).findViewById(R.id.boost_main_process_running_item_layout).performClick();
                }
            }
        }
        // The dialog's white-list option is clicked, and the main looper is idled so it takes
        // effect before the boost.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_textview_white_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boost.findViewById(R.id.boost_main_image_boost_start).performClick();
        // With chat whitelisted, only the game is stopped: the count is 1 and chat keeps running.
        assertEquals(1, nextStarted().getIntExtra("count", -1));
        assertEquals(Arrays.asList("com.example.chat"), running());
        // The whitelist entry is also stored, not just skipped for this one boost.
        assertTrue(BoostWhitelistManager.getUserWhiteApps(app).contains("com.example.chat"));
    }

    @Test
    public void withoutUsageAccessBoostOpensTheGuide() throws Exception {
        // Replaces the device with a fresh one on which no commands are applied.
        device = new Device(app);
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class).create().get();
        // create() alone is enough here: the activity finishes itself and starts the permission
        // guide.
        assertTrue(boost.isFinishing());
        assertEquals(BoostMainPermissionGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void scanLeavesOutWhitelistedAppsAndIdleAppsComeAsHibernationCandidates() throws Exception {
        // The app is installed but not running; the scan returns it through onRecommendations.
        device.installApp("com.example.idle", "Idle");
        BoostWhitelistManager.addUserWhiteApp(app, "com.example.chat");
        List<ProcessRunningInfo> found = scan();
        // Chat is whitelisted, so the game is the only app found, and it is marked to be killed.
        assertEquals(1, found.size());
        assertEquals("com.example.game", found.get(0).packageName);
        assertTrue(found.get(0).shouldKill());
        assertEquals(1, idle.size());
        assertEquals("com.example.idle", idle.get(0).packageName);
    }

    @Test
    public void oneTapTurboWithAccessibilityCleansAndOpensTheResult() throws Exception {
        // Adds an accessibility grant on top of the setup's usage grant.
        device.grant("accessibility");
        // setup() alone starts the clean, with no click, and the result screen is opened next.
        Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup();
        Intent result = nextStarted();
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("count", -1));
        assertTrue(running().isEmpty());
    }

    @Test
    public void cpuScanOpensTheCoolerWithTheTemperatureAndTheApps() throws Exception {
        // The device reports 48; the cooler gets it as the temp float extra and gets both running
        // apps in pkgs.
        device.temperature(48);
        Robolectric.buildActivity(CpuTempDetectorActivity.class).setup();
        Intent cooler = nextStarted();
        assertEquals(CpuCoolerActivity.class.getName(), cooler.getComponent().getClassName());
        assertEquals(48f, cooler.getFloatExtra("temp", 0), 0.01);
        List<ProcessRunningInfo> apps = cooler.getParcelableArrayListExtra("pkgs");
        assertEquals(2, apps.size());
    }

    /**
     * Content URI of the app's boost API; a delete on it is the call that starts the boost.
     */
    private static final Uri BOOST_UI = Uri.parse("content://com.lorririx.clean.api.provider/boostui");

    @Test
    public void openApiStartsTheBoostForTheAppItselfAndATrustedCallerOnly() throws Exception {
        // Called from the app's own uid: the call is allowed, and that uid is passed as the caller
        // extra.
        app.getContentResolver().delete(BOOST_UI, null, null);
        Intent boost = nextStarted();
        assertEquals(BoostMainActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(android.os.Process.myUid(), boost.getIntExtra("caller", -1));

        // The call now appears to come from uid 10300, which has no package or auth entry yet, so
        // a SecurityException is required.
        ShadowBinder.setCallingUid(10300);
        try {
            app.getContentResolver().delete(BOOST_UI, null, null);
            fail("a stranger was let in");
        } catch (SecurityException expected) {
        }

        // Installs a partner package with one signature under that uid, and maps the uid to the
        // package.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        partner.applicationInfo = new android.content.pm.ApplicationInfo();
        partner.applicationInfo.packageName = partner.packageName;
        partner.applicationInfo.uid = 10300;
        partner.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).installPackage(partner);
        shadowOf(app.getPackageManager()).setPackagesForUid(10300, partner.packageName);
        // Each auth entry pairs a package name with the MD5 hex of its signature bytes.
        String hash = Md5Utils.md5Hex(partner.signatures[0].toByteArray());
        Files.write(new File(app.getFilesDir(), "api_auth.prop").toPath(),
                ("pkg0=com.example.partner\nsig0=" + hash + "\ncapability0=2\n").getBytes());
        // resetInstance makes ApiAuthConfig read the rewritten file.
        ApiAuthConfig.resetInstance(app);
        try {
            app.getContentResolver().delete(BOOST_UI, null, null);
            // With capability 2 the signed partner is still refused.
            fail("rubbish-clean rights let a caller boost");
        } catch (SecurityException expected) {
        }
        Files.write(new File(app.getFilesDir(), "api_auth.prop").toPath(),
                ("pkg0=com.example.partner\nsig0=" + hash + "\ncapability0=3\n").getBytes());
        ApiAuthConfig.resetInstance(app);
        app.getContentResolver().delete(BOOST_UI, null, null);
        // With capability 3 the same call starts an activity.
        assertNotNull(nextStarted());
    }
}
