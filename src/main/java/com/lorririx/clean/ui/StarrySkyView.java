/*
 * Draws five copies of one star bitmap at fixed spots near the top right corner, each with its own
 * size and opacity. The positions come from parallel dp tables, are converted to pixels once on
 * the first draw, and are measured from the view's right edge and top padding. The bitmap is
 * decoded lazily, recycled when the view leaves the window, and decoded again on the next draw.
 */
package com.lorririx.clean.ui;

import com.lorririx.clean.helper.TextSpanUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorririx.clean.R;

public class StarrySkyView extends View {

    /**
     * Parallel tables indexed by star: distance down from the top padding and in from the right
     * edge, both in dp, then opacity from 0 to 1 and width in dp. Star 3, for example, sits 30dp
     * down, starts 38dp left of the right edge, is 10dp wide and draws at 0.70 opacity.
     */
    private static final int[] topOffsets = {0, 12, 30, 30, 54};
    private static final int[] rightOffsets = {72, 10, 112, 38, 80};
    private static final float[] alphas = {0.50f, 0.50f, 0.30f, 0.70f, 0.30f};
    private static final int[] sizes = {8, 8, 6, 10, 6};

    private StarSkyPoint[] points = null;
    private Bitmap bitmap = null;
    private BitmapDrawable oldDrawable = null;

    private Paint paint = null;
    private ColorFilter filter = null;

    static final class StarSkyPoint {
        int offsetY;
        int offsetX;
        float alpha;
        int size;
    }

    public StarrySkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarrySkyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int paddingTop = getPaddingTop();
        final int width = getWidth();
        getHeight();

        // Positions are built once from the width at the first draw; a later resize does not move
        // them.
        if (points == null) {
            final Context context = getContext();
            points = new StarSkyPoint[5];
            for (int i = 0; i < 5; i++) {
                int offsetY = TextSpanUtils.dpToPx(context, topOffsets[i]);
                int offsetX = width - TextSpanUtils.dpToPx(context, rightOffsets[i]);
                int starSize = TextSpanUtils.dpToPx(context, sizes[i]);
                StarSkyPoint point = new StarSkyPoint();
                point.offsetY = offsetY;
                point.offsetX = offsetX;
                point.size = starSize;
                point.alpha = alphas[i];
                points[i] = point;
            }
        }

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_img_bling_star);
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        for (int i = 0; i < 5; i++) {
            StarSkyPoint point = points[i];
            // Scales the bitmap so its width matches the star's size, and applies the same factor
            // to both axes to keep its shape; a 40px-wide bitmap drawn at 20px uses 0.5.
            float scaleRatio = point.size / (bitmap.getWidth() + 0.0f);

            // Maps opacity to the 0 to 255 paint alpha; 0.70 gives 178 after truncation.
            paint.setAlpha((int) (point.alpha * 255));

            // save and restore keep each star's translate and scale from adding up across the
            // loop.
            canvas.save();

            int offsetY = point.offsetY + paddingTop;

            canvas.translate(point.offsetX, offsetY);
            canvas.scale(scaleRatio, scaleRatio);

            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmap's memory. onDraw checks isRecycled and decodes a fresh copy if the view
        // is drawn again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
