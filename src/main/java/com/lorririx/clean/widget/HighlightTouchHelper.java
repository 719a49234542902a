/*
 * Gives pressed views feedback by tinting their background with a translucent black (alpha 0x1A,
 * about 10%) while the finger is down. One static listener is shared by every view passed to
 * applyHighlightTouch and clears the tint on release or cancel.
 */
package com.lorririx.clean.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class HighlightTouchHelper {
	private static int defaultFlag = 0;
	/**
	 * SRC_ATOP draws this colour only over the background's non-transparent pixels, so the tint
	 * follows the background's shape.
	 */
	private static int highlightColor = 0x1A000000;

	private static View.OnTouchListener highlightTouchListener = new View.OnTouchListener() {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Drawable bg = v.getBackground();
				// Views without a background get no highlight.
				if (bg != null) {
					bg.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				Drawable bg = v.getBackground();
				if (bg != null) {
					bg.clearColorFilter();
				}
				break;
			}
			}
			// Returning false leaves the event to the view, so clicks and other handling still
			// happen.
			return false;
		}
	};

	public static void applyHighlightTouch(View view) {
		if (view != null) {
			// setOnTouchListener replaces any touch listener the view already had.
			view.setOnTouchListener(highlightTouchListener);
		}
	}
}
