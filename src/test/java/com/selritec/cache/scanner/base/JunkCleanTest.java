/*
 * Plants a 40-day-old APK in Download and a data folder under Android/data for a package Device
 * never installed. It then runs the junk scan screen and checks the two groups and the selected
 * size. Next it follows the clean through the progress screen to the result screen. Finally it
 * checks that both files are gone and that the cached scan result is cleared.
 */
package com.selritec.cache.scanner.base;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cleaner.junk.model.JunkGroup;
import com.lorririx.device.Device;
import com.selritec.cache.R;
import com.selritec.cache.scanner.RubbishScanManager;
import com.selritec.cache.support.RubbishCleanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the phone until the condition holds: the scan threads report through the main looper. */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 10 ms sleep plus 100 ms of looper time. Unlike a failing wait, it
        // just returns, so a condition that never holds shows up in the test's own assertions.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Returns null when no group has the type, so the size lookups below would then throw a
     * NullPointerException.
     */
    private static JunkGroup group(RubbishScanningActivity scan, int type) {
        for (JunkGroup group : scan.groups) {
            if (group.type == type) {
                return group;
            }
        }
        return null;
    }

    @Test
    public void scanFindsJunkAndCleanRemovesItThenShowsTheResult() throws Exception {
        Device device = new Device(app);
        device.file("Download/old.apk", 2000000, 40);
        device.file("Android/data/com.gone.app/files/a.bin", 300000, 10);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app");

        final RubbishScanningActivity scan = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        runUntil(() -> scan.cleanButton.getVisibility() == View.VISIBLE);
        // Type 103 holds the APK's bytes and type 101 holds the leftover folder's bytes.
        assertEquals(2000000L, group(scan, 103).size);
        assertEquals(300000L, group(scan, 101).size);
        // 2000000 + 300000 = 2300000 bytes. Divided by 1048576 that is about 2.19, shown as 2.2;
        // with units of 1000000 it would read 2.3.
        assertEquals("Selected: 2.2 MB", ((TextView) scan.findViewById(R.id.selected_size)).getText().toString());

        scan.cleanButton.performClick();
        // The scan screen finishes after starting the progress screen. That start is recorded on
        // the application's shadow, which is read next.
        runUntil(() -> scan.isFinishing());
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(RubbishCleanProgressActivity.class.getName(), progress.getComponent().getClassName());
        // junk_size carries both groups together, the same 2300000 bytes.
        assertEquals(2300000L, progress.getLongExtra("junk_size", 0));

        // Building the progress activity from the captured intent is what starts the clean.
        Robolectric.buildActivity(RubbishCleanProgressActivity.class, progress).setup();
        // The whole Android/data/com.gone.app folder must go, not just a.bin inside it.
        runUntil(() -> !apk.exists() && !leftover.exists());
        assertFalse(apk.exists());
        assertFalse(leftover.exists());
        // The result screen starts only after the deletion, so the test waits again.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(RubbishCleanResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Cleaned: the next scan does not replay the old result.
        assertTrue(RubbishScanManager.getCachedResult(103) == null);
    }
}
