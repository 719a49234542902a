/*
 * Sequences one boost item's translation through hooks on its owning BoostAnimView. On start it
 * prepares the item, signals the owner and, while the owner holds fewer than three items, animates
 * the items with 200 and true. On end it finishes the item and advances the item's speed
 * controller; when that reaches STOP it builds a follow-up drop animation and stores it on the
 * owner.
 */
package com.lorririx.clean.widget;

import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.lorririx.clean.model.SpeedController;

final class TranslateAnimListener extends AnimatorListenerAdapter {
	final BoostAnimView.BoostItemView item;
	
	TranslateAnimListener(BoostAnimView.BoostItemView item) {
		this.item = item;
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		BoostAnimView.prepareItem(item);
		BoostAnimView.onTranslateStart(item.outer);
		// With three or more items the extra animateItems call is skipped.
		if (item.outer.items.size() < 3) {
			BoostAnimView.animateItems(item.outer, 200, true);
		}
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		BoostAnimView.finishItem(item);
		SpeedController speedController = item.speedController;
		// The mode is advanced before the check, so the STOP test sees the mode after this
		// translation.
		speedController.nextMode();
		if (item.speedController.speedMode == SpeedController.SpeedMode.STOP) {
			// The follow-up moves translationY from 44 dp to 200 dp in 300 ms, with both values
			// converted to pixels for the item's display density.
			float[] translate = new float[] {
					TextSpanUtils.dpToPx(item.getContext(), 44.0F),
					TextSpanUtils.dpToPx(item.getContext(), 200.0F)
			};
			ObjectAnimator translateAnim = ObjectAnimator
					.ofFloat(item, "translationY", translate).setDuration(300);
 			translateAnim.addListener(new TranslateEndListener(this));
			// The animator is only built and stored here; nothing in this listener starts it.
			item.outer.translateAnimator = translateAnim;
		}
	}
}
