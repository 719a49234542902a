/*
 * Two one-second integer animators share one listener: progressAnimator counts up from 0 to the
 * level, and chargingAnimator fills from the level to 100. updateChargingLevel sets both ranges
 * and starts the count-up. onCharging then starts the fill, delayed by the count-up's duration so
 * that it follows it. Both animators report every frame through onProgress and their last value
 * through onProgressEnd.
 */
package org.galvalor.sdk.batterylocker.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;

/**
 * The battery gauge's animation: the level counts up to the battery's, and while charging from
 * there towards full; each value goes to the listener.
 */
public final class BatteryAnimController {

    public interface ProgressListener {
        void onProgress(long animatedValue);

        void onProgressEnd(long animatedValue);
    }

    public ProgressListener listener;
    public int level;
    public int status;
    public int plugType;
    public ValueAnimator progressAnimator;
    public ValueAnimator chargingAnimator;
    public int lastChargingLevel;
    public int lastLevel;

    public BatteryAnimController(Context context) {
        progressAnimator = animator();
        chargingAnimator = animator();
    }

    private ValueAnimator animator() {
        final ValueAnimator animator = ValueAnimator.ofInt(0, 0).setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.onProgress(((Integer) animation.getAnimatedValue()).longValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The value is read from the animator itself. A cancelled animator also ends,
                    // so onProgressEnd then reports the value where it stopped.
                    listener.onProgressEnd(((Integer) animator.getAnimatedValue()).longValue());
                }
            }
        });
        return animator;
    }

    public void updateLevel(int level) {
        // Stopping the fill first keeps it from running over a plain level display.
        chargingAnimator.cancel();
        progressAnimator.setIntValues(0, level);
        progressAnimator.start();
    }

    public void updateChargingLevel(int level) {
        progressAnimator.setIntValues(0, level);
        // For a level of 60, the count-up runs 0 to 60 and, once onCharging is called, the fill
        // runs 60 to 100.
        chargingAnimator.setIntValues(level, 100);
        progressAnimator.start();
    }

    /** Charging: after the level, the gauge fills once towards full. */
    public void onCharging() {
        chargingAnimator.setStartDelay(progressAnimator.getDuration());
        chargingAnimator.start();
    }

    public void onDischarging() {
        // Only the fill is cancelled; a running count-up still finishes.
        chargingAnimator.cancel();
    }
}
