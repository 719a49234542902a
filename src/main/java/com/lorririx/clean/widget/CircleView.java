package com.lorririx.clean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gauge behind the boost pointer: a 270 degree arc, open at the bottom, filled up to the
 * progress (0 to 1).
 */
public class CircleView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
    }

    /** The x of the point at this progress on a unit circle. */
    public static float unitX(float progress) {
        return (float) Math.cos(Math.toRadians(START_ANGLE + SWEEP * progress));
    }

    /** The y of the point at this progress on a unit circle (down is positive). */
    public static float unitY(float progress) {
        return (float) Math.sin(Math.toRadians(START_ANGLE + SWEEP * progress));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, getWidth() / 20f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, trackPaint);
        canvas.drawArc(bounds, START_ANGLE, SWEEP * progress, false, progressPaint);
    }
}
