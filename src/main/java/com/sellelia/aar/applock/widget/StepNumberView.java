/*
 * Shows one step marker: showStep puts a label over the unselected icon, and showSelected swaps to
 * the selected icon and hides the label. Either call can replay a 500 ms bouncing pop-in that
 * scales the whole view from zero to full size.
 */
package com.sellelia.aar.applock.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

public class StepNumberView extends RelativeLayout {

	private ImageView stepImage;
	private TextView stepText;

	public StepNumberView(Context context) {
		super(context);
		initView(context);
	}

	public StepNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StepNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// inflate attaches the layout to this view, so the lookups below find its children; the
		// null checks in the show methods cover ids missing from that layout.
		inflate(context, R.layout.layout_setp_number_view, this);
		stepImage = (ImageView) findViewById(R.id.stepview_img);
		stepText = (TextView) findViewById(R.id.stepview_text);
	}

	public final void showStep(String step, boolean withAnim) {
		if (stepText != null) {
            stepText.setText(step);
        }
		
		if (null != stepText) {
            stepText.setVisibility(View.VISIBLE);
        }
		
		if (null != stepImage) {
		    stepImage.setImageResource(R.drawable.icon_stepview_unselect);
        }
		
		if (withAnim) {
		    animateScale();
		}
	}

	public final void showSelected(boolean withAnim) {
		if (stepImage != null) {
		    stepImage.setImageResource(R.drawable.icon_stepview_select);
		}
		
		if (null != stepText) {
	        // GONE rather than INVISIBLE, so the hidden label takes up no space.
	        stepText.setVisibility(View.GONE);
		}
		if (withAnim) {
		    animateScale();
		}
	}

    private void animateScale() {
        // Animating scaleX and scaleY together from 0 starts the view at size zero; the bounce
        // interpolator rebounds off the full size a few times before it settles.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(StepNumberView.this,
                "scaleX", 0.0F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(StepNumberView.this,
                "scaleY", 0.0F, 1.0F);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(scaleX, scaleY);
        as.setDuration(500L);
        as.setInterpolator(new BounceInterpolator());
        as.start();
    }
}
