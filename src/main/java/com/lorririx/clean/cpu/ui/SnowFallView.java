/*
 * Animates ten snowflakes falling from the top of the view. When needsInit and running are both
 * set, the next draw derives each flake's scale, alpha, duration and start delay from one random
 * value. It spaces the flakes across the width and starts one ValueAnimator per flake, running
 * from 0 to the view height. While running, every draw paints each flake whose animator is running
 * at its animated y, then invalidates so drawing repeats each frame.
 */
package com.lorririx.clean.cpu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorririx.clean.R;

import java.util.Random;

public class SnowFallView extends View {

    Bitmap snowflake = null;
    /**
     * running must not be true before an init pass has run, because the animators stay null until
     * then.
     */
    boolean running = false;
    boolean ready = false;

    private float[] scales = new float[10];
    private long[] durations = new long[10];
    private float[] alphas = new float[10];
    private long[] delays = new long[10];
    private int[] xPositions = new int[10];
    private Matrix[] matrices = new Matrix[10];
    private Paint[] paints = new Paint[10];
    private ValueAnimator[] animators = new ValueAnimator[10];
    private Random random = null;

    private SnowFallCallback callback;

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        snowflake = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow_flake);
    }

    /**
     * One-shot flag that onDraw consumes when it builds the flakes.
     */
    boolean needsInit = false;

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (needsInit && running) {
            // Flakes sit at i × width/11. Example: a width of 1100 places them at 0, 100, …, 900.
            int xOffset = width / 11;
            for (int i = 0; i < 10; i++) {
                // Example: a value of 0.5 gives scale 0.55, duration 1800 ms, alpha 0.6 and delay
                // 600 ms. Delay plus duration never exceeds 3000 ms for any value in [0, 1).
                float scaleAlpha = random.nextFloat();
                scales[i] = 0.2f + scaleAlpha * 0.7f;
                durations[i] = (long) (600 + 2400 * scaleAlpha);
                alphas[i] = 0.2f + scaleAlpha * 0.8f;
                delays[i] = (long) (scaleAlpha * (3000L - durations[i]));
                xPositions[i] = i * xOffset;
                if (matrices[i] == null) {
                    matrices[i] = new Matrix();
                }
                // Alpha is applied only when the paint is first created, so later init passes keep
                // each flake's first alpha.
                if (paints[i] == null) {
                    paints[i] = new Paint();
                    paints[i].setAlpha((int) (alphas[i] * 255));
                }
                matrices[i].reset();
                matrices[i].setScale(scales[i], scales[i]);

                animators[i] = ValueAnimator.ofInt(0, height);
                animators[i].setDuration(durations[i]);
                animators[i].setStartDelay(delays[i]);
                animators[i].start();
            }
            needsInit = false;
        }

        if (running) {
            for (int i = 0; i < 10; i++) {
                if (animators[i].isRunning()) {
                    int yValue = (Integer) animators[i].getAnimatedValue();
                    canvas.save();
                    canvas.translate(xPositions[i], yValue);
                    canvas.drawBitmap(snowflake, matrices[i], paints[i]);
                    canvas.restore();
                }
            }
            // Redrawing continues even after every animator ends, until running is cleared.
            invalidate();
        }
    }

    public interface SnowFallCallback {
    }

    /**
     * Matches the 3000 ms bound on any flake's delay plus duration.
     */
    public long getAnimationDuration() {
        return 3000;
    }

    public void setCallback(SnowFallCallback callback) {
        this.callback = callback;
    }
}
