/*
 * Horizontal gauge made of a progress bar, a bird image that slides along the same track, a curve
 * view and a rate label. Positions are stored as fractions and turned into pixel margins against
 * trackWidth, the screen width less sideMargin. Because the fractions are kept,
 * onConfigurationChanged can recompute the width and reapply all three stored values. Colour
 * changes go to both the bar and the curve, and the rate label can swap its text with a
 * shrink-and-grow animation.
 */
package com.lorririx.clean.widget;

import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.clean.R;

public class BoostFloatProgressView extends LinearLayout {
	public final int defaultColor, defaultLevel;

	private View progressLayout;
	private View birdLayout;
	public View colorView;
	CurveView curveView;
	private ImageView birdImage;
	private TextView rateText;

	// Screen width
	private int screenWidth;
	/**
	 * Pixel width of 60 dp; it is subtracted from the screen width to form the track and added to
	 * the bar's right margin.
	 */
	private int sideMargin;
	/**
	 * Pixel length over which fractions from 0 to 1 are spread; on a 1080 px screen where 60 dp is
	 * 180 px, it is 900.
	 */
	private int trackWidth;

	private RelativeLayout.LayoutParams progressLayoutParams;
	private RelativeLayout.LayoutParams birdLayoutParams;
	private ObjectAnimator birdAnimator;

	/**
	 * The last fractions passed to the setters, kept so they can be reapplied in pixels after a
	 * configuration change.
	 */
	private float birdPercent, progressPercent, curveProgress;
	/**
	 * Both start at the two default colours; setProgressColor updates progressColor.
	 */
	public int progressColor, levelValue;

	public BoostFloatProgressView(Context context) {
		this(context, null);
	}

	public BoostFloatProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoostFloatProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// the gauge's colours: high memory use, and normal
		defaultColor = getResources().getColor(R.color.float_progress_high);
		defaultLevel = getResources().getColor(R.color.float_progress_normal);

		inflate(context, R.layout.layout_boost_float_progress, this);

		progressLayout = findViewById(R.id.float_progress_progress_layout);
		birdLayout = findViewById(R.id.float_progress_img_layout);
		colorView = findViewById(R.id.float_progress_color);
		curveView = (CurveView) findViewById(R.id.float_progress_curveview);
		birdImage = (ImageView) findViewById(R.id.float_progress_img);
		rateText = (TextView) findViewById(R.id.float_progress_rate_text);

		updateScreenMetrics(context);

		// The layout params are cached once and changed in place by the setters; these casts need
		// the views' parents to be RelativeLayouts.
		progressLayoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
		birdLayoutParams = (RelativeLayout.LayoutParams) birdLayout.getLayoutParams();

		// If the bird's background is a frame animation, it is started here and keeps running.
		if (birdImage != null) {
			Drawable drawable = birdImage.getBackground();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		}

		progressColor = defaultColor;
		levelValue = defaultLevel;
	}

	/**
	 * Reads the current display width and derives sideMargin and trackWidth from it; runs at
	 * construction and on every configuration change.
	 */
	private void updateScreenMetrics(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		sideMargin = TextSpanUtils.dpToPx(getContext(), 60F);
		trackWidth = screenWidth - sideMargin;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenMetrics(getContext());
		// The old margins were computed from the previous width, so each stored fraction is pushed
		// through its setter again.
		setBirdPercent(birdPercent);
		setProgressPercent(progressPercent);
		setCurveViewProgress(curveProgress);
	}

	public void setProgressColor(int color) {
		colorView.setBackgroundColor(color);
		curveView.setColor(color);
		progressColor = color;
	}

	public void setBirdPercent(float percent) {
		birdPercent = percent;
		// With trackWidth 900, percent 0.5 puts the bird 450 px from the left.
		birdLayoutParams.leftMargin = (int) (percent * trackWidth);
		birdLayout.setLayoutParams(birdLayoutParams);
	}

	public final void startBirdAnimation() {
		// The animator is built lazily; it moves the bird's translationX toward 20 px and back,
		// 300 ms per leg, repeating without end.
		if (birdAnimator == null) {
			birdAnimator = ObjectAnimator.ofFloat(birdLayout, "translationX", 20).setDuration(300);
			birdAnimator.setRepeatCount(-1);
			birdAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		}
		birdAnimator.start();
	}

	public final void stopBirdAnimation() {
		if (birdAnimator != null) {
			birdAnimator.cancel();
			birdAnimator = null;
			// Clearing the animator and zeroing translationX means the next start rebuilds it from
			// a resting position.
			ViewCompat.setTranslationX(birdLayout, 0);
		}
	}

	public void setProgressPercent(float percent) {
		progressPercent = percent;
		// The bar's right edge moves inward as percent falls: with sideMargin 180 and trackWidth
		// 900, percent 0.5 gives a right margin of 180 + 450 = 630, and percent 1 leaves only 180.
		progressLayoutParams.rightMargin = sideMargin + (int) ((1.0F - percent) * trackWidth);
		progressLayout.setLayoutParams(progressLayoutParams);
	}

	public void setProgressRateText(String text) {
		setRateTextAnimated(text, false);
	}

	public final void setRateTextAnimated(final String text, boolean animated) {
		if (rateText != null) {
			// The label shrinks to zero over 200 ms, the text is swapped only when that ends, and
			// then it grows back over another 200 ms, so the change takes about 400 ms in all.
			if (animated) {
				ObjectAnimator xScale1 = ObjectAnimator.ofFloat(rateText, "scaleX", new float[] { 1.0f, 0.0f });
				ObjectAnimator yScale1 = ObjectAnimator.ofFloat(rateText, "scaleY", new float[] { 1.0f, 0.0f });
				AnimatorSet exitAnimSet = new AnimatorSet();
				exitAnimSet.setDuration(200);
				exitAnimSet.playTogether(xScale1, yScale1);
				exitAnimSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public final void onAnimationEnd(Animator animation) {
						rateText.setText(text);
						ObjectAnimator xScale2 = ObjectAnimator.ofFloat(rateText, "scaleX", new float[] { 0.0f, 1.0f });
						ObjectAnimator yScale2 = ObjectAnimator.ofFloat(rateText, "scaleY", new float[] { 0.0f, 1.0f });
						AnimatorSet enterAnimSet = new AnimatorSet();
						enterAnimSet.setDuration(200);
						enterAnimSet.playTogether(xScale2, yScale2);
						enterAnimSet.start();
					}
				});
				exitAnimSet.start();
			} else {
				rateText.setText(text);
			}
		}
	}

	public void setCurveViewProgress(float progress) {
		// Stored so onConfigurationChanged can reapply it, then passed to the curve view
		// unchanged.
		curveProgress = progress;
		curveView.setProgress(progress);
	}
}
