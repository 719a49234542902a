/*
 * Tests DirScanner against cleaning rules read from the file named by cleaning.rules.file. It
 * checks which apps' media match, that a kept copy of the rules still serves after the file is
 * deleted, and that a rule's age field leaves newer files out. found() prepares the shared
 * ScanSession for one package and then scans every storage volume for it. scanned() adds up the
 * sizes of the items found.
 */
package com.selritec.cache.scan;

import android.app.Application;

import com.lorririx.device.Device;
import com.selritec.cache.scan.session.ScanSession;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.storage.volume.StorageVolumes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RuleScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noServer() {
        // The property is JVM-wide, so it is cleared to keep the next test from seeing this rule
        // file.
        System.clearProperty("cleaning.rules.file");
    }

    private List<JunkItem> found(String pkg) {
        ScanSession session = ScanSession.getInstance(app);
        // prepare gets the same one-package list that scanAll receives next, and it must run
        // first.
        session.prepare(Collections.singletonList(pkg));
        return DirScanner.scanAll(app, session, Collections.singletonList(pkg),
                StorageVolumes.getVolumes(app), true, null);
    }

    private long scanned(String pkg) {
        long size = 0;
        for (JunkItem item : found(pkg)) {
            // Only the top-level items' sizes are added, not their children's.
            size += item.size;
        }
        return size;
    }

    @Test
    public void theScanFindsMediaByTheServersRulesAndKeepsThemForTheirLifetime() throws Exception {
        Device device = new Device(app);
        device.apply(Arrays.asList("app com.whatsapp WhatsApp", "app com.example.chat Chat",
                "file WhatsApp/Media/WhatsApp Images/IMG-1.jpg 300000 5",
                "file WhatsApp/Media/WhatsApp Video/VID-1.mp4 5000000 10"));
        File rules = File.createTempFile("rules", ".txt");
        // One rule per WhatsApp folder. The second line ends after the sixth field.
        Files.write(rules.toPath(), ("com.whatsapp|whatsapp+media+WhatsApp Images|101|1|0|133|0|en=Images\n"
                + "com.whatsapp|whatsapp+media+WhatsApp Video|101|1|0|129\n").getBytes());
        System.setProperty("cleaning.rules.file", rules.getPath());

        // 5300000 is the 300000-byte image plus the 5000000-byte video. The chat app has no rule,
        // so nothing is found for it.
        assertEquals(5_300_000L, scanned("com.whatsapp"));
        assertEquals(0L, scanned("com.example.chat"));

        // the server is gone: the local copy still serves within its three days, and is due again after
        rules.delete();
        // The rule file is gone, yet the total is unchanged, so the rules came from the kept copy.
        assertEquals(5_300_000L, scanned("com.whatsapp"));
        // For the same package, a third argument of 0L gives no info at all, while -1L gives info
        // with an empty item list.
        assertNull(PkgCacheManager.fetchCacheInfo(app, Collections.singletonList("com.whatsapp"), 0L));
        assertTrue(PkgCacheManager.fetchCacheInfo(app, Collections.singletonList("com.whatsapp"), -1L).items.isEmpty());
    }

    @Test
    public void aRuleWithAnAgeListsOnlyTheFilesOlderThanItsDays() throws Exception {
        Device device = new Device(app);
        device.apply(Arrays.asList("app com.whatsapp WhatsApp",
                "file WhatsApp/Media/WhatsApp Images/IMG-1.jpg 300000 5",
                "file WhatsApp/Media/WhatsApp Images/IMG-2.jpg 200000 40"));
        File rules = File.createTempFile("rules", ".txt");
        // The only change from the zero-age rule in AppCleanTest is the fifth field, 30 instead of
        // 0.
        Files.write(rules.toPath(), "com.whatsapp|whatsapp+media+WhatsApp Images|101|1|30|133\n".getBytes());
        System.setProperty("cleaning.rules.file", rules.getPath());

        List<String> paths = new ArrayList<>();
        for (JunkItem item : found("com.whatsapp")) {
            // A top-level item without children counts as its own single child, so paths are
            // gathered from leaves and from childless items alike.
            for (JunkItem child : item.children == null ? Collections.singletonList(item) : item.children) {
                // Items without paths are skipped, not treated as errors.
                if (child.paths != null) {
                    paths.addAll(child.paths);
                }
            }
        }
        // the 5-day-old image is kept: only the 40-day-old one is there to clean
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith("IMG-2.jpg"));
    }
}
