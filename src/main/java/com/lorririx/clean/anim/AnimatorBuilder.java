package com.lorririx.clean.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Builds the animators of the cleaning animations.
 */
public final class AnimatorBuilder {

    /** A value animation over values; the caller applies it to target in its update listener. */
    public static ValueAnimator createAnimator(Object target, float[] values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ObjectAnimator createAnimator(View target, PropertyValuesHolder[] values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }

    public static ValueAnimator createFloatAnimator(Object target, float[] values) {
        return createAnimator(target, values);
    }
}
