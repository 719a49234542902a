package com.android.commonlib.util;

import android.animation.ValueAnimator;

/**
 * Counts a number from its last value to a new one over {@link #duration} ms, telling the
 * listener of each step and of the value it ends on.
 */
public final class NumberAnimator {

    public interface Listener {
        void onUpdate(long value);

        void onFinish(long value);
    }

    public long duration = 300;
    public Listener listener;
    private long value;
    private ValueAnimator animator;

    public void animateTo(final long target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, target).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = animation.getAnimatedFraction() >= 1f ? target
                        : (long) (float) (Float) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onUpdate(value);
                }
                if (animation.getAnimatedFraction() >= 1f && listener != null) {
                    listener.onFinish(target);
                }
            }
        });
        animator.start();
    }
}
