/*
 * Draws twelve translucent white circles that rise while running is true, each frame asking for
 * the next one; clearing running, by MSG_STOP or release, makes onDraw return without drawing or
 * scheduling a frame, which ends the animation.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.Random;

/**
 * Bubbles that rise through the view while running is set; message 2 on the handler stops them
 * and tells the callback.
 */
public class BubblesView extends View {

    private static final int MSG_STOP = 2;
    private static final int BUBBLES = 12;

    public interface BubblesViewCallback {
        void onBubblesFinished();
    }

    public boolean running = false;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP) {
                running = false;
                if (callback != null) {
                    callback.onBubblesFinished();
                }
            }
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[BUBBLES];
    private final float[] ys = new float[BUBBLES];
    private final float[] radii = new float[BUBBLES];
    private final Random random = new Random();
    private BubblesViewCallback callback;

    public BubblesView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        // Positions are fractions of the view size: x from 0 to 1, y from 1 to 2 so every bubble
        // starts below the bottom edge and rises into view; radii are 2 to 7 dp.
        for (int i = 0; i < BUBBLES; i++) {
            xs[i] = random.nextFloat();
            ys[i] = 1f + random.nextFloat();
            radii[i] = 2f + random.nextInt(6);
        }
    }

    public void setBubblesViewCallback(BubblesViewCallback callback) {
        this.callback = callback;
    }

    /** Stops the bubbles and drops pending messages. */
    public void release() {
        running = false;
        // Passing null clears every message and callback on this handler, so a queued MSG_STOP no
        // longer reaches the callback.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BUBBLES; i++) {
            // Each frame lifts a bubble by a hundredth of the height; one above the top restarts
            // at the bottom, so y 0.005 becomes -0.005 and then 1.
            ys[i] -= 0.01f;
            if (ys[i] < 0f) {
                ys[i] = 1f;
            }
            canvas.drawCircle(xs[i] * getWidth(), ys[i] * getHeight(), radii[i] * density, paint);
        }
        postInvalidateOnAnimation();
    }
}
