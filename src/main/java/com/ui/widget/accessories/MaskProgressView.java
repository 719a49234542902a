package com.ui.widget.accessories;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan screen's bar: once started it creeps towards the end on a timer; when the scan is done
 * it runs from where it stands to full.
 */
public class MaskProgressView extends View {

    /** Progress from 0 over a duration, eased, never quite full before the time is up. */
    public static class ProgressTimer {
        public float duration = 20000f;
        public long startTime;

        public float getProgress() {
            float t = Math.min(1f, (SystemClock.elapsedRealtime() - startTime) / duration);
            return 1f - (1f - t) * (1f - t);
        }
    }

    /** Progress from startProgress to full over a duration. */
    public static class FinishTimer {
        public float duration = 500f;
        public float startProgress;
        public long startTime;

        public float getProgress() {
            float t = Math.min(1f, (SystemClock.elapsedRealtime() - startTime) / duration);
            return startProgress + (1f - startProgress) * t;
        }
    }

    public boolean started;
    public boolean finished;
    public boolean finishing;
    public final ProgressTimer fakeProgress = new ProgressTimer();
    public final FinishTimer finishProgress = new FinishTimer();

    private final Paint paint = new Paint();

    public MaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF1A99FF"));
    }

    public float getProgress() {
        if (!started) {
            return 0f;
        }
        return finishing ? finishProgress.getProgress() : fakeProgress.getProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float progress = getProgress();
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        if (started && progress < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
