/*
 * Sends user feedback and pulls developer replies over Volley, keeping its state in the
 * "feedbackinfo" preferences. submitFeedback joins device, memory and storage figures with the
 * encoded feedback text into one query, then encrypts and URL-encodes it as a request body.
 * pullReplies posts a smaller query built from the stored feedback id. On error_code 0 it saves
 * the returned id, intervals and reply time, and handleReplies decodes the reply list. Replies go
 * to the listener, or, with no listener, a notification that opens FeedbackActivity is posted when
 * new type-1 replies and a changed reply time appear. The static sending flag covers a queued
 * pull, and start skips while it is set.
 */
package com.lorririx.clean.feedback;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.RemoteViews;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorririx.clean.R;
import com.lorririx.global.utils.ConfigUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.interlaken.common.prefs.PrefsUtils;
import org.interlaken.common.thread.TaskExecutor;
import org.interlaken.common.utils.ContextUtils;
import org.interlaken.common.utils.KeyUtils;
import org.interlaken.common.utils.ServiceUtils;
import org.interlaken.common.utils.StorageUtils;
import org.interlaken.common.utils.StreamUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackManager {

    static boolean sending = false;
    /**
     * One decoded reply; handleReplies counts the entries with type 1 to detect new replies.
     */
    public static final class FeedbackReply {
        public int type = 0;
        public String content;
    }

    /**
     * Every caller checks for null, so a manager built with a null listener simply skips the
     * callbacks.
     */
    public interface FeedbackListener {

        void onSendResult(boolean success);

        void onRepliesLoaded(boolean success, List<FeedbackReply> replies);
    }

    Context context;

    /**
     * The timeout task and the submit error listener report a send result only while this is true,
     * and both clear it.
     */
    boolean awaitingResponse = false;
    Timer timeoutTimer;
    FeedbackListener listener;

    RequestQueue requestQueue;
    RetryPolicy retryPolicy;

    String host;
    /**
     * Reply time seen at construction or at the last handleReplies; a stored time that differs
     * from it is one condition for posting a notification.
     */
    private int lastReplyTime;

    public FeedbackManager(Context context, FeedbackListener listener) {
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);

        // 60s timeout, no retries
        retryPolicy = new DefaultRetryPolicy(60 * 1000, 0, 0.5f);
        this.listener = listener;
        lastReplyTime = PrefsUtils.getInt("feedbackinfo", this.context, "fb_reply_time", 0);

        awaitingResponse = false;
    }

    /**
     * Builds a listener-less manager, so new replies lead to a notification rather than callbacks;
     * nothing happens while a pull is still pending.
     */
    public static void start(Context context) {
        if (!sending) {
            new FeedbackManager(context, null).pullReplies();
        }
    }

    /**
     * Returns the encrypted, URL-encoded body, or an empty string when encoding or encryption
     * throws; a null feedback throws inside the first try and also yields an empty string.
     */
    final String submitFeedback(String email, String contact, String feedback) {

        final int cpuCoreNum = SystemInfo.getCpuCoreCount();
        final int cpuFrequency = 0;

        // Meminfo values are in kB, so the shift gives MB, e.g. 3900000 kB >> 10 = 3808; a failed
        // free-memory read stays -1 because the shift keeps the sign.
        final int totalMem = (int)(SystemInfo.getTotalMemory() >> 10);
        final int freeMem = (int)(SystemInfo.getFreeMemory() >> 10);

        int totalStorage = (int)(StorageUtils.getTotalStorage() >> 20);
        int freeStorage = (int)(StorageUtils.getFreeStorage() >> 20);

        String result = "";

        // encode feedback
        String content;
        try {
            // Base64.DEFAULT inserts line breaks and may add '=' padding; URL encoding turns
            // those, and any '+' or '/', into percent escapes so they survive inside the query
            // string.
            content = Base64.encodeToString(feedback.getBytes(), Base64.DEFAULT);
            content = URLEncoder.encode(content, "UTF-8");
            // A null email or contact stays null, and String.format writes it as the text "null".
            if (email != null) {
                email = URLEncoder.encode(email, "UTF-8");
            }
            if (contact != null) {
                contact = URLEncoder.encode(contact, "UTF-8");
            }
        } catch (Exception e) {
            return result;
        }

        // feedback_id is 0 until the server has assigned one through saveFeedbackInfo, and
        // request_time is in seconds.
        String params = String.format("%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s&request_time=%s&email=%s&contact_way=%s&content=%s",
                DeviceInfoBuilder.getInstance().buildQueryParams(context),
                Integer.valueOf(PrefsUtils.getInt("feedbackinfo", context, "fb_id", 0)),
                String.valueOf(cpuCoreNum),
                String.valueOf(cpuFrequency),
                Integer.valueOf(totalMem),
                Integer.valueOf(freeMem),
                Integer.valueOf(totalStorage),
                Integer.valueOf(freeStorage),
                String.valueOf(System.currentTimeMillis() / 1000),
                email,
                contact,
                content);
        try {
            result = encryptAndEncode(params);
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Encrypts with the key from KeyUtils, encodes the result through StreamUtils, then
     * URL-encodes it so it can be posted as is.
     */
    private static String encryptAndEncode(String data) throws UnsupportedEncodingException {
        return URLEncoder.encode(StreamUtils.encode(StreamUtils.encrypt(data, KeyUtils.getKey())), "UTF-8");
    }

    /**
     * Returns null when no positive feedback id is stored and the ContextUtils lookup is empty,
     * and returns an empty string when encryption throws; pullReplies treats both as nothing to
     * send.
     */
    private String buildCheckParams() {
        int lastId = PrefsUtils.getInt("feedbackinfo", context, "fb_id", 0);
        if (lastId <= 0 && TextUtils.isEmpty(ContextUtils.getString(context, ""))) {
            return null;
        }
        String params = String.format("%s&feedback_id=%s&request_time=%s",
                DeviceInfoBuilder.getInstance().buildQueryParams(context),
                Integer.valueOf(lastId),
                String.valueOf(System.currentTimeMillis() / 1000));
        String result = "";
        try {
            result = encryptAndEncode(params);
        } catch (Exception ignore) {
        }

        return result;
    }
    
    /**
     * Success parsing runs on a TaskExecutor task, so listener calls from that path come from the
     * executor. A missing field or a non-zero error_code reports failure with a null list.
     */
    public final void pullReplies() {
        final String body = buildCheckParams();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // Recorded before the request is queued, so it marks the attempt even if the request then
        // fails.
        PrefsUtils.putLong("feedbackinfo", context, "fb_ck_last", System.currentTimeMillis());
        String url = "http://";
        ConfigUtils cu = ConfigUtils.getInstance(context);
        url += cu.getString("feedback.host");
        url += cu.getValue("feedback.path.dw");
        JsonObjectRequest dataRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public final void onResponse(JSONObject response) {
                        // Cleared before parsing, so start can begin a new pull while this reply
                        // is still being handled.
                        sending = false;
                        final JSONObject object = response;
                        TaskExecutor.getInstance().execute(new Runnable() {
                            
                            @Override
                            public void run() {
                                try {
                                    // error_msg and log_id are read only to require them; if
                                    // either is missing, JSONException is thrown and the pull is
                                    // reported as a failure.
                                    int code = object.getInt("error_code");
                                    object.getString("error_msg");
                                    object.getString("log_id");
                                    if (code == 0) {
                                        JSONObject data = object.getJSONObject("data");
                                        // Its boolean is ignored, and anything it writes stays
                                        // saved even if reply_time or reply_info turns out to be
                                        // missing below.
                                        saveFeedbackInfo(data);
                                        int newReplyTime = data.getInt("reply_time");
                                        // Stored before handleReplies, which reads it back to
                                        // compare with lastReplyTime.
                                        PrefsUtils.putInt("feedbackinfo", context, "fb_reply_time", newReplyTime);
                                        JSONArray replies = data.getJSONArray("reply_info");
                                        handleReplies(replies, false);
                                    } else if (listener != null) {
                                        listener.onRepliesLoaded(false, null);
                                    }
                                } catch (JSONException ignore) {
                                    if (listener != null) {
                                        listener.onRepliesLoaded(false, null);
                                    }
                                }
                            }
                        });
                        
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onRepliesLoaded(false, null);
                        }
                        sending = false;
                    }
                }) {
            
            @Override
            public byte[] getBody() {
                return body.getBytes();
            }
        };
        dataRequest.setTag("pull");
        dataRequest.setRetryPolicy(retryPolicy);
        sending = true;
        requestQueue.add(dataRequest);
    }

    /**
     * Reads all three values before writing any, so a missing key leaves the stored values
     * untouched and returns false.
     */
    boolean saveFeedbackInfo(JSONObject data) {
        try {
            int fbId = data.getInt("feedback_id");
            int big = data.getInt("interval_time");
            int small = data.getInt("stage_time");
            PrefsUtils.putInt("feedbackinfo", context, "fb_id", fbId);
            PrefsUtils.putInt("feedbackinfo", context, "fb_ck_interval", big);
            PrefsUtils.putInt("feedbackinfo", context, "fb_ck_stage", small);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Decodes each reply by URL-decoding, then Base64, then UTF-8, and skips entries that fail to
     * decode or come out empty. A missing type or "c" key ends the loop through the outer catch,
     * which keeps the replies already decoded and leaves success false.
     */
    final void handleReplies(JSONArray replies, boolean fromCache) {
        if (!fromCache) {
            PrefsUtils.putString("feedbackinfo", context, "fb_history", replies.toString());
        }
        boolean success = false;
        int typeOneCount = 0;
        List<FeedbackReply> list = new ArrayList<>(5);
        try {
            final int count = replies.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = replies.getJSONObject(i);
                FeedbackReply reply = new FeedbackReply();
                reply.type = object.getInt("type");
                final String content = object.getString("c");
                try {
                    String target = URLDecoder.decode(content, "UTF-8");
                    target = new String(Base64.decode(target.getBytes(), 0), "UTF-8");
                    reply.content = target;
                } catch (Exception ignore) {
                    continue;
                }
                if (!TextUtils.isEmpty(reply.content)) {
                    list.add(reply);
                }
            }
            // New replies means more type-1 entries than the stored total, e.g. stored 2 and now 3
            // sets success and stores 3; a smaller count leaves the stored total unchanged.
            typeOneCount = SystemInfo.countTypeOneReplies(list);
            int lastCount = SystemInfo.getTotalReplies(context);
            if (typeOneCount > lastCount) {
                success = true;
                SystemInfo.setTotalReplies(context, typeOneCount);
            }
        } catch (Exception ignore) {
        }
        // The 99999 default stands for no stored reply time and blocks the notification below.
        int currentReplyTime = PrefsUtils.getInt("feedbackinfo", context, "fb_reply_time", 99999);
        if (list.size() == 0 && listener != null) {
            listener.onRepliesLoaded(true, list);
        }
        if (list.size() > 0) {
            if (listener != null) {
                listener.onRepliesLoaded(true, list);
            } else {
                // Notifies only when there is no listener, the stored reply time differs from the
                // last one seen, and new type-1 replies arrived.
                if (currentReplyTime != 99999 && lastReplyTime != currentReplyTime && success) {
                    // notify about the new reply
                    Resources resources = context.getResources();
                    String title = resources.getString(R.string.fb_notify_title);
                    String ticker = resources.getString(R.string.fb_notify_title);
                    String summary = resources.getString(R.string.fb_notify_summary);
                    RemoteViews views = new RemoteViews(context.getPackageName(),
                            R.layout.notification_new_feedback_reply);
                    Intent intent = new Intent(context, FeedbackActivity.class)
                            .putExtra("android.intent.extra.REFERRER", 1);
                    // context is always the application context here, so FLAG_ACTIVITY_NEW_TASK is
                    // always added; starting an activity from a non-Activity context needs it.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(67125248);
                    // On API 19 an existing matching PendingIntent is cancelled and replaced; on
                    // other versions its extras are updated in place.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                                    ? PendingIntent.FLAG_CANCEL_CURRENT
                                    : PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager manager = (NotificationManager) ServiceUtils.getSystemService(context,
                            Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    builder.setContent(views);
                    if (!TextUtils.isEmpty(null)) {
                        style.setBigContentTitle(null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        style.setSummaryText(null);
                    }
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    if (!TextUtils.isEmpty(ticker)) {
                        builder.setTicker(ticker);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        builder.setContentInfo(null);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        builder.setContentTitle(title);
                    }
                    if (!TextUtils.isEmpty(summary)) {
                        builder.setContentText(summary);
                    }
                    builder.setAutoCancel(true);
                    if (pendingIntent != null) {
                        builder.setContentIntent(pendingIntent);
                    }
                    Notification notification = builder.setDefaults(Notification.DEFAULT_ALL).build();
                    try {
                        // The fixed id makes each new reply notification replace the previous one;
                        // a failing notify is swallowed.
                        manager.notify(39204, notification);
                    } catch (Exception ignore) {
                    }
                }
            }

        }
        // Updated on every call, and pullReplies has already stored the same time, so a reply time
        // seen once does not notify again here or in a later manager.
        lastReplyTime = currentReplyTime;
    }
}
