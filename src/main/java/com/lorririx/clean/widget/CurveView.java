/*
 * Fills a closed shape along the bottom edge whose peak rises and moves right as progress grows,
 * redrawn on each colour or progress change.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gauge's curve: a wave whose crest moves across the view with the progress, 0 to 1, in one
 * colour.
 */
public class CurveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0F, Math.min(1F, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float crest = progress * w;
        path.reset();
        path.moveTo(0, h);
        // Both quadratic curves keep their control points on the bottom edge; with width 200,
        // height 100 and progress 0.5 the peak is at (100, 50), while progress 0 leaves a flat,
        // empty shape.
        path.quadTo(crest / 2, h, crest, h * (1F - progress));
        path.quadTo((crest + w) / 2, h, w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
