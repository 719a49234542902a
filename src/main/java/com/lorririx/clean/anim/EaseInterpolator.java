package com.lorririx.clean.anim;

import android.animation.TimeInterpolator;

/**
 * Eases in and out; a larger factor makes the ends flatter.
 */
public class EaseInterpolator implements TimeInterpolator {

    public float factor = 1.0f;

    @Override
    public float getInterpolation(float input) {
        float eased = (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
        return input + (eased - input) * factor;
    }
}
