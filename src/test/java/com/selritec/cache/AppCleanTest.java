/*
 * Drives the WhatsApp clean flow from scan to deletion on a Robolectric phone. Device plants two
 * WhatsApp images, and a temporary rule file named by the cleaning.rules.file property supplies
 * the cleaning rule. The main clean screen scans, and its item opens the detail list. One image is
 * selected there and deleted through the confirm dialog. The assertions check the scanned total,
 * the size saved for the home card, the files left on storage, the rescanned remaining size, and
 * the result the detail list hands back.
 */
package com.selritec.cache;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lorririx.device.Device;
import com.selritec.cache.scanner.CacheScanner;
import com.teltator.taskmanager.CloudConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noServer() {
        // System properties are JVM-wide, so clearing this one keeps a later test from reading
        // this test's rule file.
        System.clearProperty("cleaning.rules.file");
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running the main looper's queued tasks, so
     * work posted to the main thread gets delivered. After about 5 s the final assertTrue fails
     * the test instead of letting it hang.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deletingAnImageFromTheDetailListRemovesTheFileAndShrinksTheImages() throws Exception {
        Device device = new Device(app);
        // Sizes are bytes and ages are days, as Device.file reads them: IMG-1 is 300000 bytes and
        // 5 days old, IMG-2 is 200000 bytes and 40 days old.
        device.apply(Arrays.asList("app com.whatsapp WhatsApp",
                "file WhatsApp/Media/WhatsApp Images/IMG-1.jpg 300000 5",
                "file WhatsApp/Media/WhatsApp Images/IMG-2.jpg 200000 40"));
        File rules = File.createTempFile("rules", ".txt");
        // The fields are split by '|'. The last field, 133, is the same type that
        // CacheScanner.getScanResult is asked for below.
        Files.write(rules.toPath(), "com.whatsapp|whatsapp+media+WhatsApp Images|101|1|0|133\n".getBytes());
        System.setProperty("cleaning.rules.file", rules.getPath());

        ActivityController<AppCleanActivity> main = Robolectric.buildActivity(AppCleanActivity.class).setup();
        waitFor(() -> main.get().findViewById(R.id.app_clean_item_type) != null);
        // 500000 is 300000 + 200000, so both images matched the rule.
        assertEquals(500_000L, CacheScanner.getScanResult("com.whatsapp", 133).remainingSize);
        // the size found is kept for the home's WhatsApp card
        assertEquals("500000", CloudConfigHelper.getString(app, CloudConfigHelper.cleanSizeKey("com.whatsapp"), null));
        main.get().findViewById(R.id.app_clean_item_layout).performClick();
        // The detail list is built from the exact intent the main screen started, so it receives
        // the same extras.
        Intent open = shadowOf(main.get()).getNextStartedActivity();

        ActivityController<AppCleanDetailListActivity> detail =
                Robolectric.buildActivity(AppCleanDetailListActivity.class, open).setup();
        Activity list = detail.get();
        waitFor(() -> list.findViewById(R.id.wa_clean_item_detail_image_checkbox_layout) != null);
        // the oldest first: IMG-2, in the half-year group
        list.findViewById(R.id.wa_clean_item_detail_image_checkbox_layout).performClick();
        // Waits until the click has reached the adapter before pressing delete, so the delete acts
        // on one selected image.
        waitFor(() -> detail.get().adapter.getSelectedCount() == 1);
        list.findViewById(R.id.app_clean_detail_btn_delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lorririx.clean.R.id.confirm_dialog_ok).performClick();
        // A deletedSize of 200000 is IMG-2's size alone.
        waitFor(() -> detail.get().deletedSize == 200_000L);

        File images = new File(android.os.Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
        assertFalse(new File(images, "IMG-2.jpg").exists());
        assertTrue(new File(images, "IMG-1.jpg").exists());
        // 300000 is 500000 − 200000, so the deletion also lowered the cached scan result.
        assertEquals(300_000L, CacheScanner.getScanResult("com.whatsapp", 133).remainingSize);
        list.finish();
        // Finishing hands back result code 201, with the deleted bytes in EXTRA_DELETE_SIZE.
        assertEquals(201, shadowOf(list).getResultCode());
        assertEquals(200_000L, shadowOf(list).getResultIntent().getLongExtra(AppCleanDetailListActivity.EXTRA_DELETE_SIZE, 0));
    }
}
