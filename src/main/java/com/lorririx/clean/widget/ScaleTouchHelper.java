/*
 * Gives pressed views a shrink effect by playing scale-animation resources from shared static
 * listeners. applyPressScale installs the listener that scales the view down on press and back up
 * on release or cancel, keeping the view's click handling intact.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorririx.clean.R;

public final class ScaleTouchHelper {
	private static View.OnTouchListener scaleDownTouchListener = new View.OnTouchListener() {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// The application context is enough for loading animation resources and is not tied to
			// any activity.
			Context context = v.getContext().getApplicationContext();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Animation scaleDown = AnimationUtils.loadAnimation(context,
						R.anim.view_scale_down);
				// fillAfter keeps the final scale once the animation ends, so the view stays
				// shrunk for as long as the finger is down.
				scaleDown.setFillAfter(true);
				v.startAnimation(scaleDown);
				break;
			}
			// Cancel is treated like release, so a gesture taken over by a parent does not leave
			// the view shrunk.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				Animation scaleUp = AnimationUtils.loadAnimation(context,
						R.anim.view_scale_up);
				scaleUp.setFillAfter(true);
				v.startAnimation(scaleUp);
				break;
			}
			}
			// Returning false leaves the event to the view, so clicks still fire.
			return false;
		}
	};

	private static View.OnTouchListener scaleUpTouchListener = new View.OnTouchListener() {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			Context context = v.getContext().getApplicationContext();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
						Animation scaleUp = AnimationUtils.loadAnimation(
								context, R.anim.view_scale_up);
						scaleUp.setFillAfter(true);
						v.startAnimation(scaleUp);
						break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
						Animation scaleDown = AnimationUtils.loadAnimation(
								context, R.anim.view_scale_down);
						scaleDown.setFillAfter(true);
						v.startAnimation(scaleDown);
						break;
				}
			}
			return false;
		}
	};

	public static void applyPressScale(View view) {
		if (view != null) {
			// setOnTouchListener replaces any touch listener already on the view.
			view.setOnTouchListener(scaleDownTouchListener);
		}
	}
}
