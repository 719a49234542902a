/*
 * Manages the glow overlay of a BoostAnimView during a fade animation. Start shows the glow on a
 * hardware layer and refreshes it, each repeat refreshes it again, and end or cancel hides the
 * glow and the hint, drops the layer and calls onFadeDone once.
 */
package com.lorririx.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewFadeAnimListener extends AnimatorListenerAdapter {
	final BoostAnimView boostAnim;
	/**
	 * Animator reports cancel and then end, and cancel here also calls onAnimationEnd, so this
	 * flag stops the cleanup and onFadeDone from running twice; onAnimationStart resets it for
	 * reuse.
	 */
	private boolean ended;
	
	ViewFadeAnimListener(BoostAnimView boostAnim) {
		this.boostAnim = boostAnim;
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		ended = false;
		// A hardware layer is used only while the glow animates and is released at the end.
		boostAnim.glowView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		boostAnim.glowView.setVisibility(View.VISIBLE);
		BoostAnimView.updateGlow(boostAnim);
	}
	
	@Override
	public final void onAnimationRepeat(Animator animation) {
		super.onAnimationRepeat(animation);
		BoostAnimView.updateGlow(boostAnim);
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		onAnimationEnd(animation);
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (ended) {
			return;
		}
		ended = true;
		boostAnim.glowView.setLayerType(View.LAYER_TYPE_NONE, null);
		boostAnim.glowView.setVisibility(View.GONE);
		boostAnim.hintView.setVisibility(View.GONE);
		BoostAnimView.onFadeDone(boostAnim);
	}
}
