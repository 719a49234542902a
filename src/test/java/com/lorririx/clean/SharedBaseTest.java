/*
 * These Robolectric tests cover several shared helpers. They check typed preferences with
 * defaults, event counts kept on the app's work thread, and remote config read from .prop files in
 * the files directory. They also check that the about screen shows the version, opens the website
 * and marks the UI as running. Statistics changes are posted to the work thread, so that test
 * idles the thread's looper before each read.
 */
package com.lorririx.clean;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.clean.app.BoosterApplication;
import com.lorririx.clean.ui.AboutActivity;
import com.lorririx.global.utils.SharePrefProvider;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.prefs.CommonConfig;
import com.lorririx.launcher.track.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedBaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsProviderStoresTypedValuesAndFallsBackToDefaults() {
        // Before any put, each read returns the default passed in.
        assertEquals(7, SharePrefUtils.getInt(app, "k", 7));
        assertEquals("d", SharePrefUtils.getString(app, "s", "d"));
        SharePrefUtils.putInt(app, "k", 5);
        SharePrefUtils.putBoolean(app, "b", true);
        SharePrefUtils.putString(app, "s", "text");
        // 1L << 40 is beyond int range, so reading it back whole shows that longs are stored at
        // full width.
        SharePrefUtils.putLong(app, "l", 1L << 40);
        assertEquals(5, SharePrefUtils.getInt(app, "k", 7));
        assertTrue(SharePrefUtils.getBoolean(app, "b", false));
        assertEquals("text", SharePrefUtils.getString(app, "s", "d"));
        assertEquals(1L << 40, SharePrefUtils.getLong(app, "l", 0));
        // Key spaces are separate stores.
        assertEquals(0, SharePrefProvider.getInt(app, "k", "other_space", 0));
    }

    @Test
    public void statisticsCountsEventsOnItsWorkThreadAndClears() throws Exception {
        // The two recordEvent calls give 10160 a count of 2, and markEvent gives 10161 a count of
        // 1, as the joined string below shows.
        Statistics.recordEvent(10160);
        Statistics.recordEvent(10160);
        Statistics.markEvent(10161);
        idleWorkThread();
        // Counts are kept in the preference space Statistics.STAT_PREF, under the event id as the
        // key.
        assertEquals(2, SharePrefProvider.getInt(app, "10160", Statistics.STAT_PREF, 0));
        List<String[]> stats = new ArrayList<>();
        Statistics.collectStats(app, stats);
        // joinStats writes each entry as id,count and separates entries with a bar. Only the first
        // two collected entries are compared.
        assertEquals("10160,2|10161,1", Statistics.joinStats(stats.subList(0, 2)));
        Statistics.clearStats();
        // clearStats is also posted to the work thread, so the thread is idled again before the
        // count reads as 0.
        idleWorkThread();
        assertEquals(0, SharePrefProvider.getInt(app, "10160", Statistics.STAT_PREF, 0));
    }

    /**
     * Runs the tasks queued on the work thread's looper, so posted writes finish before the
     * assertions.
     */
    private static void idleWorkThread() throws Exception {
        ShadowLooper looper = shadowOf(com.lorririx.launcher.worker.WorkThreadHolder.getWorkThread().getLooper());
        looper.idle();
    }

    @Test
    public void remoteConfigReadsPropFilesAndFallsBackToDefault() throws Exception {
        // The file name matches the config name read below: one integer value and one value that
        // cannot be parsed as a number.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "common_prop.prop"))) {
            out.write("boost_anim_view_version=3\nheight_rate=abc\n");
        }
        // Resetting the config instance makes the newly written file take effect.
        CommonConfig.resetInstance(app);
        assertEquals(3, RemoteConfig.getInt(app, "common_prop", "boost_anim_view_version", 1));
        // "abc" is not a float, so the default 0.5 comes back; the delta of 0 requires an exact
        // match.
        assertEquals(0.5f, RemoteConfig.getFloat(app, "common_prop", "height_rate", 0.5f), 0f);
        assertEquals(9L, RemoteConfig.getLong(app, "common_prop", "missing", 9L));
        // An unknown config name also falls back to the default, even though the key exists in
        // another file.
        assertEquals("x", RemoteConfig.getString(app, "no_such_config", "boost_anim_view_version", "x"));
    }

    @Test
    public void aboutShowsVersionAndOpensWebsite() {
        // setup() drives the activity through create, start and resume, which is when the app
        // reports its UI as running.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        TextView version = about.findViewById(R.id.setting_about_app_version);
        assertEquals("Version 1.0.6.1002", version.getText().toString());
        assertTrue(BoosterApplication.isUiRunning(app));
        about.findViewById(R.id.setting_about_visit_website).performClick();
        // Takes the intent started by the website click.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.cleaner-app.example", view.getDataString());
        // After pause and stop, isUiRunning turns false.
        controller.pause().stop();
        assertFalse(BoosterApplication.isUiRunning(app));
    }
}
