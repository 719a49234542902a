/*
 * These tests drive the update check by starting CoreService with the CUGD action. The checker's
 * answer comes from a properties file named by the guru.answer.file system property. In the first
 * test, version_code 1002 shows no dialog. Version 1003 shows the update dialog, and its right
 * button downloads the apk served locally into external storage. In the second test, a files entry
 * delivers a rule file stored with every byte inverted, and that file adds a package to the
 * optimizer's im list.
 */
package com.lorririx.clean.guru;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.service.CoreService;
import com.lorririx.device.Device;
import com.sun.net.httpserver.HttpServer;
import com.teltator.taskmanager.ProcessConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File answer;

    @Before
    public void phone() throws Exception {
        new Device(app).open(app.getPackageName());
        // Each test gets a fresh temp file, and the system property tells the checker where to
        // find it.
        answer = File.createTempFile("answer", ".properties");
        System.setProperty("guru.answer.file", answer.getPath());
    }

    @After
    public void noServer() {
        // Clearing the property stops later tests from reading this test's file.
        System.clearProperty("guru.answer.file");
    }

    /**
     * Starts the service with the check action, then gives the main looper 50 steps of 20 ms,
     * about one second, to act on the answer.
     */
    private void check() throws InterruptedException {
        Robolectric.buildService(CoreService.class, new Intent("com.lorririx.clean.CUGD")).create().startCommand(0, 1);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aNewerVersionShowsTheDialogAndItsButtonDownloadsTheServedFile() throws Exception {
        // version_code 1002 with no newer version must leave no dialog.
        Files.write(answer.toPath(), "version_code=1002\ntitle=Same\n".getBytes());
        check();
        assertNull(ShadowDialog.getLatestDialog());

        // Serves 50,000 zero bytes as the apk; only the downloaded length is checked.
        byte[] apk = new byte[50_000];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/new.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Files.write(answer.toPath(), ("version_code=1003\ntitle=Clean 1.0.7\nmessage=Faster\napk_url=http://localhost:"
                    + server.getAddress().getPort() + "/new.apk\n").getBytes());
            check();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Clean 1.0.7", ((TextView) dialog.findViewById(R.id.update_dialog_title_tv)).getText().toString());
            dialog.findViewById(R.id.btn_right).performClick();
            // Expected download location: storm/booster/cache under external storage, named after
            // the package and the new version code.
            File downloaded = new File(Environment.getExternalStorageDirectory(), "storm/booster/cache/com.lorririx.clean_1003.apk");
            // Waits up to 250 × 20 ms, five seconds, for the file to reach full size, without
            // idling any looper.
            for (int i = 0; i < 250 && downloaded.length() < apk.length; i++) {
                Thread.sleep(20);
            }
            assertEquals(apk.length, downloaded.length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDeliveredRuleFileChangesTheOptimizerLists() throws Exception {
        // Before the delivery, the im list lacks the package.
        assertFalse(ProcessConfig.getConfigLists(app).get("im").contains("com.example.chat"));
        byte[] rules = "{\"version\":7,\"md5\":\"a1\",\"im\":[\"com.example.chat\"]}#com.example.chat#".getBytes("UTF-8");
        // Every byte is XORed with 0xFF before writing, so the checker has to invert the bytes
        // again to read the JSON.
        for (int i = 0; i < rules.length; i++) {
            rules[i] ^= (byte) 0xFF;
        }
        // The rule file sits beside the answer file, under the name given in files.
        Files.write(new File(answer.getParentFile(), "b_bw_l_ko.db").toPath(), rules);
        // version_code stays at 1002, so only the file delivery happens and no update dialog
        // appears.
        Files.write(answer.toPath(), "version_code=1002\nfiles=b_bw_l_ko.db\n".getBytes());
        check();
        assertTrue(ProcessConfig.getConfigLists(app).get("im").contains("com.example.chat"));
    }
}
