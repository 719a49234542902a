/*
 * These tests run the feedback flow against a local HTTP server on a free port. Each test rewrites
 * the app's config file to point at that server and then reloads it. The server appends every
 * request body to a shared builder. It answers the feedback path with feedback id 7 and the
 * download path with one reply that is base64 encoded and then URL encoded. One test checks that a
 * reply is notified only once per reply_time and is listed on the feedback screen. The other
 * checks that an empty form is refused, and that a filled form is posted, closes the screen and
 * stores the returned id.
 */
package com.lorririx.clean.feedback;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.global.utils.ConfigUtils;
import com.lorririx.launcher.worker.WorkThreadHolder;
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
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A local feedback server: /fb keeps a sent feedback, /fb/dw answers one reply. */
    private HttpServer startServer(final StringBuilder body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the config file.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String data = "\"feedback_id\":7,\"interval_time\":1,\"stage_time\":1";
        // The reply text is base64 encoded with NO_WRAP and then URL encoded; the screen test
        // expects the plain text, so the app has to undo both steps.
        String reply = URLEncoder.encode(Base64.encodeToString("Fixed in 1.1".getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        String replies = data + ",\"reply_time\":100,\"reply_info\":[{\"type\":1,\"c\":\"" + reply + "\"}]";
        // HttpServer matches contexts by path prefix, so this one handler also serves /fb/dw and
        // picks its answer by exact path.
        server.createContext("/fb", exchange -> {
            // Every request body is appended, whether it is an upload or a poll, so the builder's
            // length grows with each call the app makes.
            body.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            boolean down = exchange.getRequestURI().getPath().equals("/fb/dw");
            byte[] answer = ("{\"error_code\":0,\"error_msg\":\"\",\"log_id\":\"1\",\"data\":{"
                    + (down ? replies : data) + "}}").getBytes("UTF-8");
            // The declared length equals the byte count written next.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Sets the host and both paths to this server; ConfigUtils.reload makes the app read the
        // new file.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), ConfigUtils.CONFIG_NAME))) {
            out.write("feedback.host=127.0.0.1:" + server.getAddress().getPort() + "\nfeedback.path.up=/fb\nfeedback.path.dw=/fb/dw\n");
        }
        ConfigUtils.reload(app);
        return server;
    }

    /** Runs the main looper and the app's threads until the condition holds or three seconds pass. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Runs up to 300 rounds, about three seconds, each with a 10 ms real sleep, 10 ms of
        // main-looper time and an idle of the work thread. The sleep lets threads outside these
        // loopers make progress.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            shadowOf(WorkThreadHolder.getWorkThread().getLooper()).idle();
        }
    }

    @Test
    public void aNewReplyIsNotifiedOnceAndListedOnTheFeedbackScreen() throws Exception {
        StringBuilder body = new StringBuilder();
        HttpServer server = startServer(body);
        // Stores 7 as the known feedback id, the same value the server answers with.
        app.getSharedPreferences("feedbackinfo", 0).edit().putInt("fb_id", 7).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        try {
            FeedbackManager.start(app);
            waitFor(() -> shadowOf(nm).size() > 0);
            assertEquals(app.getString(R.string.fb_notify_title),
                    shadowOf(nm).getNotification(39204).extras.getCharSequence("android.title").toString());
            // Clearing the notifications means any notification from the second poll would show up
            // as a size above zero.
            nm.cancelAll();
            // the same reply_time again: no second notification
            int pulls = body.length();
            FeedbackManager.start(app);
            // Waiting for sending to be false as well ensures the second poll has finished before
            // the count is checked.
            waitFor(() -> body.length() > pulls && !FeedbackManager.sending);
            assertEquals(0, shadowOf(nm).size());

            FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            LinearLayout replies = screen.findViewById(R.id.feedback_replies);
            // Replies are added to the layout after the screen opens, so the test waits for the
            // first child.
            waitFor(() -> replies.getChildCount() > 0);
            assertEquals("Fixed in 1.1", ((TextView) replies.getChildAt(0)).getText().toString());
        } finally {
            // Stopping with no delay releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void sentFeedbackIsPostedToTheConfiguredServerAndItsIdKept() throws Exception {
        final StringBuilder body = new StringBuilder();
        HttpServer server = startServer(body);
        try {
            FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            form.findViewById(R.id.feedback_send).performClick();
            // With empty content, the click only shows the feedback_empty toast and sends nothing.
            assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.feedback_content)).setText("Great app");
            form.findViewById(R.id.feedback_send).performClick();
            // A successful send finishes the activity, so the wait covers the whole round trip.
            waitFor(form::isFinishing);
            assertTrue(form.isFinishing());
            assertTrue(body.length() > 0);
            assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
            // The returned id is stored after the activity finishes, so the test waits for it
            // before comparing it with the server's 7.
            waitFor(() -> app.getSharedPreferences("feedbackinfo", 0).getInt("fb_id", 0) != 0);
            assertEquals(7, app.getSharedPreferences("feedbackinfo", 0).getInt("fb_id", 0));
        } finally {
            server.stop(0);
        }
    }
}
