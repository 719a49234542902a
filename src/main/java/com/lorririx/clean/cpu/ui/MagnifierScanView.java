/*
 * Draws a magnifying-glass scan effect over one content bitmap. The bitmap is drawn once scaled
 * down as a centred background, and again at a larger scale clipped to a circle under the lens
 * bitmap. While scanning is true, any draw with no active animator picks a random target inside
 * scanBounds and starts a ValueAnimator. onAnimationUpdate moves the lens along that line and
 * invalidates. Clearing animator at fraction 1 lets the next draw choose a new target. The hosting
 * activity sets scanning, and on destroy it cancels animator and recycles both bitmaps.
 */
package com.lorririx.clean.cpu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorririx.clean.R;

import java.util.Random;

public class MagnifierScanView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Lens centre for the current frame, in view coordinates.
     */
    private int centerX;
    private int centerY;

    private Path clipPath = null;
    private Matrix contentMatrix = null;
    private Matrix backgroundMatrix = null;
    private Matrix lensMatrix = null;

    private int lensRadius = 0;
    /**
     * The background is drawn at 1/zoomFactor of the magnified content's scale.
     */
    private float zoomFactor = 1.2f;
    /**
     * Zero means unset; onDraw then uses 0.9 of the view height as the content height.
     */
    private float sizeRatio = 0.0f;

    /**
     * Values below zero mean no position has been set yet, and the lens sits at the view centre.
     */
    private int touchX = -1;
    private int touchY = -1;

    /**
     * Start point and displacement of the current lens animation, read by onAnimationUpdate.
     */
    private int startX = -1;
    private int startY = -1;
    private int deltaX = -1;
    private int deltaY = -1;

    /**
     * The area in which lens targets are chosen; it is computed once on the first draw.
     */
    private Rect scanBounds = null;

    ValueAnimator animator = null;
    private Random random = new Random();

    float offsetX = 0, offsetY = 0, scaledWidth = 0, scaledHeight = 0, contentOffsetX = 0, contentOffsetY = 0, contentWidth = 0, contentHeight = 0, contentScale = 1.0f, lensScale = 1.0f;

    boolean scanning = false;
    Bitmap contentBitmap;
    Bitmap lensBitmap;

    public MagnifierScanView(Context context) {
        this(context, null);
    }

    public MagnifierScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping to a Path needs software rendering on older Android versions, so the view
        // forces a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Both bitmaps are decoded once here; onDraw assumes they are non-null and not yet
        // recycled.
        contentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cpu_scan_content_gray);
        lensBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cpu_scan_lens);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int bitmapWidth = contentBitmap.getWidth();
        int bitmapHeight = contentBitmap.getHeight();

        if (sizeRatio <= 0) {
            sizeRatio = 0.9f;
        }
        int realHeight = getHeight();
        // Example: a view height of 1000 gives pageHeight 900. With a bitmap 450 high,
        // contentScale is 2.0. lensScale is 900 / (450 × 1.2) ≈ 1.667, and scaledHeight is 750.
        int pageHeight = (int) (realHeight * sizeRatio);
        // The matrices are built only on the first draw, so later size changes keep the first
        // scales.
        if (contentMatrix == null) {
            contentMatrix = new Matrix();
            contentScale = (pageHeight) / (bitmapHeight + 0.0f);
            contentMatrix.setScale(contentScale, contentScale);
            contentHeight = pageHeight;
            contentWidth = contentScale * bitmapWidth;
        }
        if (backgroundMatrix == null) {
            backgroundMatrix = new Matrix();
            lensScale = (pageHeight) / (bitmapHeight * zoomFactor + 0.0f);
            backgroundMatrix.setScale(lensScale, lensScale);
            scaledHeight = pageHeight / zoomFactor;
            scaledWidth = bitmapWidth * lensScale;
        }

        // The offsets are recomputed on every draw to centre both scaled images in the current
        // view size.
        offsetX = (width - scaledWidth) / 2;
        offsetY = (height - scaledHeight) / 2;
        contentOffsetX = (width - contentWidth) / 2;
        contentOffsetY = (height - contentHeight) / 2;

        if (lensRadius <= 0) {
            // Example: a lens 200 px wide gives a radius of 98. The clip circle below uses 0.9 of
            // that, about 88.
            lensRadius = (int) (lensBitmap.getWidth() / 2.0f * 0.98f);
        }

        if (lensMatrix == null) {
            lensMatrix = new Matrix();
        }

        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addCircle(lensRadius, lensRadius, lensRadius * 0.9f, Path.Direction.CW);
        }

        // Intersects the area where the whole lens stays inside the view with the background
        // image's rectangle. Example: a view 1080 wide with a 200-wide lens gives x range
        // 100..980; a background spanning 240..840 narrows it to 240..840.
        if (scanBounds == null) {
            Rect scanRegionBounds = new Rect(lensBitmap.getWidth() / 2, lensBitmap.getHeight() / 2, width
                    - lensBitmap.getWidth() / 2, height - lensBitmap.getHeight() / 2);
            Rect contentBounds = new Rect((int) offsetX, (int) offsetY, (int) (offsetX + scaledWidth),
                    (int) (offsetY + scaledHeight));
            int left = (scanRegionBounds.left > contentBounds.left) ? scanRegionBounds.left : contentBounds.left;
            int top = (scanRegionBounds.top > contentBounds.top) ? scanRegionBounds.top : contentBounds.top;
            int right = (scanRegionBounds.right > contentBounds.right) ? contentBounds.right : scanRegionBounds.right;
            int bottom = (scanRegionBounds.bottom > contentBounds.bottom) ? contentBounds.bottom : scanRegionBounds.bottom;
            scanBounds = new Rect(left, top, right, bottom);
        }

        if (touchX >= 0 && touchY >= 0) {
            centerX = touchX;
            centerY = touchY;
        } else {
            centerX = width / 2;
            centerY = height / 2;
        }
        // 1. 绘制背景
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.drawBitmap(contentBitmap, backgroundMatrix, null);
        canvas.restore();

        // 2. 绘制放大区域
        canvas.save();
        // Moves to the lens's top-left so the clip circle, defined around (lensRadius,
        // lensRadius), centres on the lens. The next translate undoes this so the content is drawn
        // in view coordinates.
        canvas.translate(centerX - lensRadius, centerY - lensRadius);
        canvas.clipPath(clipPath);
        canvas.translate(lensRadius - centerX, lensRadius - centerY);
        canvas.translate(contentOffsetX, contentOffsetY);
        canvas.drawBitmap(contentBitmap, contentMatrix, null);
        canvas.restore();

        // 3. 绘制放大镜
        int lensLeft = centerX - lensBitmap.getWidth() / 2;
        int lensTop = centerY - lensBitmap.getHeight() / 2;
        canvas.save();
        canvas.translate(lensLeft, lensTop);
        canvas.drawBitmap(lensBitmap, lensMatrix, null);
        canvas.restore();

        // 4. 进行放大镜移动动画
        if (scanning && animator == null && scanBounds.width() > 0 && scanBounds.height() > 0) {
            int delta1 = scanBounds.left - centerX;
            int delta2 = scanBounds.right - centerX;
            int delta3 = scanBounds.top - centerY;
            int delta4 = scanBounds.bottom - centerY;

            // dx and dy are offsets from the current centre to a random point in [left, right) ×
            // [top, bottom), so every target stays inside scanBounds.
            int dx = delta1 + random.nextInt(delta2 - delta1);
            int dy = delta3 + random.nextInt(delta4 - delta3);

            float duration;
            // The duration follows the larger relative distance, up to about 2000 ms. Example: dx
            // 300 on a width of 600 gives ratio 0.5, or 1000 ms.
            float durationRatioX = Math.abs(dx) / (scanBounds.width() + 0.0f);
            float durationRatioY = Math.abs(dy) / (scanBounds.height() + 0.0f);
            if (durationRatioX > durationRatioY) {
                duration = durationRatioX * 2000.0f;
            } else {
                duration = durationRatioY * 2000.0f;
            }
            startX = centerX;
            startY = centerY;
            deltaX = dx;
            deltaY = dy;
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration((long) duration);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        float fraction = (Float) anim.getAnimatedValue();
        // Linear interpolation from the start point; the int cast truncates toward zero.
        touchX = (int) (startX + deltaX * fraction);
        touchY = (int) (startY + deltaY * fraction);

        // Clearing the animator at the final frame makes the redraw from invalidate start the next
        // leg from the current position.
        if (fraction == 1.0f) {
            animator = null;
        }
        invalidate();
    }
}
