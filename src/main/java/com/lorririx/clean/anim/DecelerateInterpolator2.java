package com.lorririx.clean.anim;

import android.animation.TimeInterpolator;

/**
 * Starts fast and slows down strongly towards the end.
 */
public class DecelerateInterpolator2 implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
