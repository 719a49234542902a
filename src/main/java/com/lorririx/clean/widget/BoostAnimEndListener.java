/*
 * When a boost animation ends, waits 500 ms on the owning view's handler before acting, so the
 * final frame stays on screen for half a second.
 */
package com.lorririx.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BoostAnimEndListener extends AnimatorListenerAdapter {
	final BoostAnimView boostAnim;
	
	BoostAnimEndListener(BoostAnimView boostAnim) {
		this.boostAnim = boostAnim;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		boostAnim.handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				// Without a registered callback neither onReady nor finishBoostAnim runs, so the
				// finish step depends on a callback being set before the delay expires.
				if (boostAnim.callback != null) {
					boostAnim.callback.onReady();
					BoostAnimView.finishBoostAnim(boostAnim);
				}
			}
		}, 500);
	}
}
