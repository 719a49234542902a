package com.lorririx.clean.feedback;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.lorririx.clean.R;
import com.lorririx.global.utils.ConfigUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sentFeedbackIsPostedToTheConfiguredServerAndItsIdKept() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StringBuilder body = new StringBuilder();
        server.createContext("/fb", exchange -> {
            body.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] reply = "{\"error_code\":0,\"error_msg\":\"\",\"log_id\":\"1\",\"data\":{\"feedback_id\":7,\"interval_time\":1,\"stage_time\":1}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), ConfigUtils.CONFIG_NAME))) {
            out.write("feedback.host=127.0.0.1:" + server.getAddress().getPort() + "\nfeedback.path.up=/fb\n");
        }
        ConfigUtils.reload(app);
        try {
            FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            form.findViewById(R.id.feedback_send).performClick();
            assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.feedback_content)).setText("Great app");
            form.findViewById(R.id.feedback_send).performClick();
            for (int i = 0; i < 300 && !form.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertTrue(form.isFinishing());
            assertTrue(body.length() > 0);
            assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < 300 && app.getSharedPreferences("feedbackinfo", 0).getInt("fb_id", 0) == 0; i++) {
                Thread.sleep(10);
                shadowOf(com.lorririx.launcher.worker.WorkThreadHolder.getWorkThread().getLooper()).idle();
            }
            assertEquals(7, app.getSharedPreferences("feedbackinfo", 0).getInt("fb_id", 0));
        } finally {
            server.stop(0);
        }
    }
}
