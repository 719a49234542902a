package com.selritec.cache.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Follows an int animation of a row's progress (100 in place, 0 slid out) and tells the listener
 * of each step and of the end.
 */
public final class ProgressAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    public interface ProgressListener {
        void onProgress(int progress);

        void onEnd();
    }

    public int progress = 100;
    public boolean started;
    public ProgressListener listener;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (Integer) animation.getAnimatedValue();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null) {
            listener.onEnd();
        }
    }
}
