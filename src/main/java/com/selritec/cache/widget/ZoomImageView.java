/*
 * Shows an image fitted to the view and feeds every touch to two detectors. The pinch detector
 * rescales the whole view between 1x and 4x, and the tap detector reports confirmed single taps,
 * with their coordinates, to the listener if one is set.
 */
package com.selritec.cache.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-screen picture that pinches to zoom (1x to 4x) and tells its listener of a single tap.
 */
public final class ZoomImageView extends ImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private OnViewTapListener tapListener;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor compounds on the last scale and is then clamped, so 3.5 times a pinch
                // factor of 1.5 gives 5.25, which is held at 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap fires only after the double-tap timeout passes without a
                // second tap.
                if (tapListener != null) {
                    tapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Consuming every event keeps the following moves and the up event arriving, which both
        // detectors need.
        return true;
    }
}
