package com.lorririx.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.lorririx.clean.model.explosion.ExplosionView;
import com.lorririx.clean.model.explosion.particle.ParticleConfig;

/**
 * Chains explosions: when one item's animation ends, it explodes, and when that finishes the item
 * at index + 1 starts.
 */
final class ExplosionAnimListener extends AnimatorListenerAdapter {
	final BoostAnimView boostAnim;
	final ImageView view;
	final int index;
	
	ExplosionAnimListener(BoostAnimView boostAnim, ImageView view, int index) {
		this.boostAnim = boostAnim;
		this.view = view;
		this.index = index;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		final ExplosionView explosion = new ExplosionView(
				boostAnim.getContext(), new ParticleConfig());
		// Index 0 places the explosion beneath the container's existing children.
		boostAnim.container.addView(explosion, 0);
		explosion.setExplosionCallback(new ExplosionView.ExplosionCallback() {
			@Override
			public final void onExplosionEnd() {
				// The explosion and the item are both removed before the next index begins, so no
				// finished view stays attached.
				boostAnim.container.removeView(explosion);
				boostAnim.removeView(view);
				BoostAnimView.explodeItem(boostAnim, index + 1);
			}
		});
		explosion.explode(view, 300);
	}
}
