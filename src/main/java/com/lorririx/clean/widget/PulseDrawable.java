/*
 * Draws a pulse: a solid centre circle at 25% of half the smaller bound side, plus a ring that
 * grows from that radius to the full half-side while fading out over each 1000 ms period. draw
 * measures time since lastTick, starts a new period once more than the duration has passed, and
 * keeps scheduling redraws while the drawable is visible and remainingRepeats has not dropped
 * below zero.
 */
package com.lorririx.clean.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class PulseDrawable extends Drawable {
	private int color;
	private final Paint paint;
	private float baseRadius;
	private float progress;
	private long duration;
	private int alpha;
	/**
	 * Lowered by one at the start of each new period; it and lastTick start at 0, so unless it is
	 * set first the first draw finds more than 1000 ms since tick 0, drops it to -1 and stops
	 * redrawing.
	 */
	int remainingRepeats;
	long lastTick;
	
	public PulseDrawable(int color) {
		baseRadius = 0.25F;
		duration = 1000L;
		this.color = 0xffff00ff;
		alpha = 0xff;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
	}
	
	@Override
	public final void setAlpha(int alpha) {
		// Kept as a field because draw sets the paint alpha itself; the core uses it directly and
		// the ring scales it down.
		this.alpha = alpha;
		invalidateSelf();
	}
	
	@Override
	public final void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}
	
	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public final boolean setVisible(boolean visible, boolean restart) {
		if (visible) {
			// Redrawing on becoming visible restarts the draw loop, which stops by itself when the
			// drawable is hidden.
			invalidateSelf();
		}
		return super.setVisible(visible, restart);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		long uptime = SystemClock.uptimeMillis();
		long time = uptime - lastTick;
		if (time > duration) {
			lastTick = uptime;
			remainingRepeats -= 1;
			time = 0L;
		}
		// Example: 500 ms into the period gives progress 0.5, a ring scale of 0.25 + 0.75 * 0.5 =
		// 0.625 and a ring alpha of 0.5 * 0.8 * 255 = 102.
		progress = time / (duration + 0.0F);
		Rect bounds = getBounds();
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		float radius = Math.min(width, height) / 2.0F;
		
		// During the first 5% of a period the ring is skipped, so it does not flash at full alpha
		// right over the core.
		if (progress > 0.05F) {
			float scale = baseRadius + (1.0F - baseRadius) * progress;
			float progressAlpha = (1.0F - progress) * 0.8F * alpha;
			paint.setAlpha((int) progressAlpha);
			canvas.drawCircle(bounds.left + width / 2.0F, bounds.top + height
					/ 2.0F, scale * radius, paint);
		}
		// The ring changed the paint alpha, so it is set back before drawing the core.
		paint.setAlpha(alpha);
		canvas.drawCircle(bounds.left + width / 2.0F, bounds.top + height
				/ 2.0F, baseRadius * radius, paint);
		if (!isVisible() || remainingRepeats < 0) {
			// Resetting lastTick makes the next draw see more than a full period elapsed, so it
			// starts a fresh period and lowers remainingRepeats again.
			lastTick = 0;
		} else {
			invalidateSelf();
		}
	}
}
