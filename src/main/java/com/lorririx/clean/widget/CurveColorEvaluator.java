/*
 * Blends ARGB colours as its base class does and, on every evaluation, also paints the result onto
 * the given view's curve, so an animator recolours it frame by frame.
 */
package com.lorririx.clean.widget;

import android.animation.ArgbEvaluator;

public final class CurveColorEvaluator extends ArgbEvaluator {
	final BoostFloatProgressView view;

	public CurveColorEvaluator(BoostFloatProgressView view) {
		this.view = view;
	}

	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue) {
		int color = (Integer) super.evaluate(fraction, startValue, endValue);
		this.view.curveView.setColor(color);
		return color;
	}
}
