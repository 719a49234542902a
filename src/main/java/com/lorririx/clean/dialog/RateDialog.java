/*
 * Shows a rating prompt that loops a tap animation: the hand shrinks and springs back, then the
 * star grows, every star child becomes selected and the love-it label appears. After a 1.5 second
 * pause the sequence starts again. The dismissed flag, set by the show and dismiss listeners, is
 * what stops the loop, because each restart is posted to the star view. Tapping the star or the
 * right button records an event, stores 3 under key_show_rate and makes one more call. Every click
 * then dismisses the dialog.
 */
package com.lorririx.clean.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.lorririx.clean.R;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

public final class RateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private boolean dismissed;

    public RateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_rate_dialog);

        this.context = context;
        setCanceledOnTouchOutside(true);
        final View rateStar = findViewById(R.id.rate_star);
        final View rateHand = findViewById(R.id.rate_hand);
        final LinearLayout rateStarLayout = (LinearLayout) findViewById(R.id.rate_star_layout);
        final View rateLoveIt = findViewById(R.id.rate_love_it);

        AnimatorSet handDownSet = new AnimatorSet();//手按下
        handDownSet.playTogether(ObjectAnimator.ofFloat(rateHand, "scaleX", 1, 0.8f),
                                 ObjectAnimator.ofFloat(rateHand, "scaleY", 1, 0.8f));
        // This delay applies on each pass, so one cycle is 500 + 100 + 200 + 100 ms of animation
        // plus the 1500 ms post-delay, about 2.4 seconds.
        handDownSet.setStartDelay(500);
        handDownSet.setDuration(100);
        handDownSet.setInterpolator(new OvershootInterpolator());
        handDownSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                int childCount = rateStarLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    rateStarLayout.getChildAt(i).setSelected(false);
                }
                rateStar.setScaleX(1);
                rateStar.setScaleY(1);
                rateLoveIt.setVisibility(View.GONE);
            }
        });

        AnimatorSet handUpSet = new AnimatorSet();//手抬起
        handUpSet.playTogether(ObjectAnimator.ofFloat(rateHand, "scaleX", 0.8f, 1),
                               ObjectAnimator.ofFloat(rateHand, "scaleY", 0.8f, 1));
        handUpSet.setDuration(200);
        handUpSet.setInterpolator(new AccelerateInterpolator());

        AnimatorSet starSet = new AnimatorSet();//星放大
        starSet.playTogether(ObjectAnimator.ofFloat(rateStar, "scaleX", 1, 1.3f),
                             ObjectAnimator.ofFloat(rateStar, "scaleY", 1, 1.3f));
        starSet.setDuration(100);
        starSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int childCount = rateStarLayout.getChildCount();
                rateLoveIt.setVisibility(View.VISIBLE);
                for (int i = 0; i < childCount; i++) {
                    rateStarLayout.getChildAt(i).setSelected(true);
                }
            }
        });

        final AnimatorSet sequenceSet = new AnimatorSet();
        // handDownSet, handUpSet and starSet play one after another, so the star grows only after
        // the hand is released.
        sequenceSet.playSequentially(handDownSet, handUpSet, starSet);
        sequenceSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is checked both here and inside the posted runnable, because the dialog
                // can be dismissed during the 1500 ms delay.
                if (!dismissed) {
                    rateStar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!dismissed) {
                                sequenceSet.start();
                            }
                        }
                    }, 1500);
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dismissed = false;
                sequenceSet.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissed = true;
                // end() jumps to the final values and fires onAnimationEnd, so dismissed must be
                // set first to keep that listener from posting another restart.
                sequenceSet.end();
            }
        });

        findViewById(R.id.rate_star).setOnClickListener(this);

        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        try {
            // Any Throwable from the superclass dismiss is swallowed, so callers never see a
            // dismiss failure.
            super.dismiss();
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_star:
            case R.id.btn_right:
                Statistics.recordEvent(10017);
                // The value 3 under key_show_rate is written each time the star or the right
                // button is tapped.
                SharePrefUtils.putInt(context, "key_show_rate", 3);
                org.interlaken.common.d.l.a(context, context.getPackageName(), null);
                break;
        }
        DialogUtils.dismissDialog(this);
    }
}
