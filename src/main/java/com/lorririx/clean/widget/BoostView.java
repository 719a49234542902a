/*
 * Circular boost gauge in which one progress value from 0 to 1 drives the circle view, a dot on
 * its rim and a pointer needle, beside a separately spinning loading image. applyProgress is the
 * single path for that value: animator updates, starts and ends, and each layout pass all go
 * through it. It notifies any ProgressListener before moving the views. onMeasure sizes the
 * children as fractions of the view's width, and onLayout places the low and high labels at the
 * two ends of the circle's range.
 */
package com.lorririx.clean.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.anim.AnimatorBuilder;
import com.lorririx.clean.helper.TextSpanUtils;

public class BoostView extends FrameLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
	private TextView highText = null;
	private CircleView circleView = null;
	private ValueAnimator loadingAnimator = null;
	/**
	 * Public, with this view registered for its updates and start and end events; no values or
	 * duration are set on it here.
	 */
	public ValueAnimator pointerAnimator;

	private float progress = 0.0F;
	private ProgressListener listener = null;
	public ImageView dotView;
	private TextView lowText;
	public ImageView pointerView;
	private ImageView loadingView;
	private ImageView loadingBgView;

	public BoostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(this.getContext()).inflate(R.layout.battery_circle_view, this);
		this.circleView = (CircleView) findViewById(R.id.battery_circle_view);
		this.dotView = (ImageView) findViewById(R.id.dot);
		this.lowText = (TextView) findViewById(R.id.low_text);
		this.highText = (TextView) findViewById(R.id.high_text);
		pointerView = (ImageView) findViewById(R.id.pointer);
		// -135 degrees is the pointer angle for progress 0, matching applyProgress.
		pointerView.setRotation(-135);
		loadingView = (ImageView) findViewById(R.id.loading);
		loadingBgView = (ImageView) findViewById(R.id.loading_bg);

		pointerAnimator = new ValueAnimator();
		pointerAnimator.addUpdateListener(this);
		pointerAnimator.addListener(this);
		pointerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		this.loadingAnimator = new ValueAnimator();
		this.loadingAnimator.addUpdateListener(this);
		this.loadingAnimator.addListener(this);

		dotView.setBackground(new PulseDrawable(getResources().getColor(android.R.color.white)));
		dotView.setVisibility(View.GONE);

		// The loading animator comes from AnimatorBuilder and spins from 0 to 360 degrees each
		// second, accelerating into each turn and restarting forever.
		loadingAnimator = AnimatorBuilder.createFloatAnimator(this, new float[] { 0, 360 });
		loadingAnimator.setDuration(1000);
		loadingAnimator.setInterpolator(new AccelerateInterpolator());
		loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
		loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
		loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Once the view has no parent, the endless spin is cancelled so it does not keep
				// running for a detached view; this frame still applies its angle.
				if (BoostView.this.getParent() == null) {
					animation.cancel();
				}
				float rotateAngle = (float) (animation.getAnimatedValue());
				loadingView.setRotation(rotateAngle);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are sized from 85 % of the measured width: for a width of 400 the circle gets
		// 340, the pointer height is 289, and the loading images are 221 px square.
		int width = (int) (this.getMeasuredWidth() * 0.85F);
		int maxHeight = width;
		// When the height is constrained and smaller than the width, the size is taken from 85 %
		// of the measured height instead.
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED
				&& View.MeasureSpec.getSize(widthMeasureSpec) > View.MeasureSpec.getSize(heightMeasureSpec)) {
			maxHeight = (int) (this.getMeasuredHeight() * 0.85F);
			this.setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
		} else {
			this.setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
		}
		this.circleView.measure(View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
		int pointerHeight = (int) (maxHeight * 0.85F);
		// The pointer is rescaled only once it has a nonzero measured height, which keeps its
		// aspect ratio and avoids dividing by zero; a 40 by 200 pointer becomes 57 by 289.
		if (this.pointerView.getMeasuredHeight() != 0) {
			this.pointerView.measure(
					View.MeasureSpec.makeMeasureSpec(this.pointerView.getMeasuredWidth() * pointerHeight / this.pointerView.getMeasuredHeight(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(pointerHeight, View.MeasureSpec.EXACTLY));
		}
		maxHeight = (int) (maxHeight * 0.65F);
		this.loadingView.measure(View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
		this.loadingBgView.measure(View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each label sits outside the circle, in the direction CircleView gives for progress 0 or
		// 1, pushed out by half the circle width, the label's own width and 10 dp.
		this.lowText.setTranslationX((this.circleView.getMeasuredWidth() / 2 + this.lowText.getMeasuredWidth() + TextSpanUtils.dpToPx(this.getContext(), 10F))
				* CircleView.unitX(0.0F));
		this.lowText.setTranslationY((this.circleView.getMeasuredHeight() / 2) * CircleView.unitY(0.0F));
		this.highText.setTranslationX((this.circleView.getMeasuredWidth() / 2 + this.highText.getMeasuredWidth() + TextSpanUtils.dpToPx(this.getContext(), 10F))
				* CircleView.unitX(1.0F));
		this.highText.setTranslationY((this.circleView.getMeasuredHeight() / 2) * CircleView.unitY(1.0F));
		// Progress is reapplied because the dot's offset depends on the circle's freshly measured
		// size.
		this.applyProgress(this.circleView.getProgress());
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each frame from an animator this view listens to hands its value to applyProgress.
		float progress = (Float) animation.getAnimatedValue();
		this.applyProgress(progress);
		if (!(progress >= 0.99F)) {
			this.pointerAnimator.isStarted();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (animation instanceof ValueAnimator) {
			this.applyProgress((Float) ((ValueAnimator) animation).getAnimatedValue());
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (animation instanceof ValueAnimator) {
			float progress = (Float) ((ValueAnimator) animation).getAnimatedValue();
			this.applyProgress(progress);
			// When an animator ends above zero, the dot appears; its PulseDrawable background gets
			// remainingRepeats set to Integer.MAX_VALUE and lastTick set to 0, then is invalidated
			// to redraw.
			if (progress > 0.0F) {
				this.dotView.setVisibility(View.VISIBLE);
				Drawable bg = this.dotView.getBackground();
				if (bg instanceof PulseDrawable) {
					PulseDrawable pd = (PulseDrawable) bg;
					pd.remainingRepeats = Integer.MAX_VALUE;
					pd.lastTick = 0;
					pd.invalidateSelf();
				}
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	public final void applyProgress(float progress) {
		this.progress = progress;
		// The listener hears the new value before the views move.
		if (this.listener != null) {
			this.listener.onProgressChanged(progress);
		}
		this.circleView.setProgress(progress);
		// Places the dot on the circle edge and turns the pointer across a 270 degree arc
		this.dotView.setTranslationX(CircleView.unitX(progress) * this.circleView.getMeasuredWidth() / 2.0F);
		this.dotView.setTranslationY(CircleView.unitY(progress) * this.circleView.getMeasuredHeight() / 2.0F);
		// Progress 0 gives -135 degrees, 0.5 gives 0 and 1 gives 135.
		this.pointerView.setRotation(270 * progress - 135);
	}

	public void setCallback(ProgressListener callback) {
		this.listener = callback;
	}

	public static interface ProgressListener {
		public void onProgressChanged(float progress);
	}
}
