/*
 * Checks when NativeAdManager starts an ad load, judged by whether it rewrites the last-load time
 * in the analytics settings. loadWith writes the props file and clears the AdConfig and
 * NativeAdManager singletons, so the next getInstance reads the new file. It then seeds the
 * last-load time and the shown count, calls loadAd, and returns the stored last-load time.
 */
package com.selritec.stark.ads;

import android.app.Application;

import com.selritec.host.api.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    private static final String LAST = "rubbish.wa.clean.ad.last.loader.time";
    private static final String SHOWN = "rubbish.wa.clean.ad.show.count";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The detail list asks for an ad with this config file; the time of the last load tells whether one started. */
    private long loadWith(String props, long lastLoad, long shown) throws Exception {
        Files.write(new File(app.getFilesDir(), "wa_clean_ads.prop").toPath(), props.getBytes());
        // Both singletons are cleared by reflection. Without this, the first config read would
        // serve every later call.
        for (Class<?> single : new Class<?>[]{AdConfig.class, NativeAdManager.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Analytics.Storage settings = Analytics.getInstance().getSettings();
        settings.putLong(app, LAST, lastLoad);
        settings.putLong(app, SHOWN, shown);
        NativeAdManager.getInstance(app).loadAd();
        return settings.getLong(app, LAST);
    }

    @Test
    public void theDetailListsAdLoadsOnlyWhenEnabledAfterItsIntervalAndUnderItsCount() throws Exception {
        long now = System.currentTimeMillis();
        // With ads disabled, the seeded time of 0 stays 0.
        assertEquals(0L, loadWith("rubbish.wa.clean.ad.enable=0\n", 0L, 0L));
        // A load 1 s ago is too recent under the default interval, so the time is left unchanged.
        assertEquals(now - 1000, loadWith("rubbish.wa.clean.ad.max.count=1\n", now - 1000, 0L));
        // A shown count of 3 has reached max.count 3, so no load starts. At 2 of 3, the next
        // line's load stamps the current time.
        assertEquals(0L, loadWith("rubbish.wa.clean.ad.max.count=3\n", 0L, 3L));
        assertTrue(loadWith("rubbish.wa.clean.ad.max.count=3\n", 0L, 2L) >= now);
        // An interval of 1 s with the last load 2 s ago allows a new load.
        assertTrue(loadWith("rubbish.wa.clean.ad.max.count=1\nrubbish.wa.clean.ad.load.interval.s=1\n", now - 2000, 0L) >= now);
    }
}
