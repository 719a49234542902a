/*
 * Drives a clean-up icon animation built from ValueAnimators whose update listeners write rotation
 * and scale onto child views of the inflated layout. The windmill view spins on its own and
 * reports completion when it ends. A separate chain shrinks the pare view, grows and spins the
 * star, shrinks the star, then runs a timed finish step, and each stage starts the next from its
 * end callback. A chained stage that was cancelled reports completion instead of starting the next
 * one, and every update listener cancels its animator once the layout is detached. Completion goes
 * to the single listener set through setCallBack.
 */
package com.lorririx.launcher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lorririx.clean.R;
import com.lorririx.clean.anim.AnimatorBuilder;
import com.lorririx.clean.anim.EaseInterpolator;
import com.lorririx.clean.anim.DecelerateInterpolator2;

public class CleanIconAnimationLayout extends FrameLayout {

    private View windmillView;
    private View gadgetView = null;
    private View windmillPareView;
    private View starView;

    public ValueAnimator windmillRotateAnimator;
    private ValueAnimator pareScaleDownAnimator;
    private ValueAnimator starScaleUpAnimator;
    private ValueAnimator starScaleDownAnimator;
    /**
     * Keep the star spin to one start and one stop; nothing in this class clears them, so a second
     * run of the star stages neither restarts nor stops the spin.
     */
    boolean spinStarted = false;
    boolean spinCancelled = false;
    private ValueAnimator finishAnimator = null;

    private ValueAnimator starRotateAnimator = null;
    /**
     * Public field; it grows the pare view from scale 1.0 to 1.1 over 800 ms.
     */
    public ValueAnimator pareScaleUpAnimator = null;
    private OnAnimationFinishedListener listener = null;

    public void setCallBack(OnAnimationFinishedListener listener) {
        this.listener = listener;
    }

    public CleanIconAnimationLayout(Context context) {
        this(context, null);
    }

    public CleanIconAnimationLayout(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // Inflates the child layout into this frame first, so the findViewById lookups below
        // resolve to its views.
        inflate(getContext(), R.layout.clean_icon_animation_layout, this);
        windmillView = findViewById(R.id.clean_view_windmill);
        gadgetView = findViewById(R.id.clean_view_gadget);
        windmillPareView = findViewById(R.id.clean_view_windmill_pare);
        starView = findViewById(R.id.clean_view_point_view_star);
        // The pare view starts collapsed at zero scale until one of the pare animators writes a
        // new scale.
        windmillPareView.setScaleX(0);
        windmillPareView.setScaleY(0);

        // Runs from 0 to 1800 degrees, five full turns, in 3500 ms; the update listener below
        // copies each value onto the windmill view's rotation.
        windmillRotateAnimator = AnimatorBuilder.createAnimator(this, new float[]{0f, 1800f});
        windmillRotateAnimator.setDuration(3500);
        windmillRotateAnimator.setInterpolator(new DecelerateInterpolator2());

        // the gadget animator is configured but never kept or started
        AnimatorBuilder.createAnimator(gadgetView, new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0.4f),
                PropertyValuesHolder.ofFloat("scaleY", 0.4f)}).setDuration(2100);

        pareScaleUpAnimator = AnimatorBuilder.createAnimator(this, new float[]{1.0f, 1.1f});
        pareScaleUpAnimator.setDuration(800);
        EaseInterpolator interpolator = new EaseInterpolator();
        interpolator.factor = 0.6f;
        pareScaleUpAnimator.setInterpolator(interpolator);


        windmillRotateAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // Cancels once the layout is detached but still applies the current value on this
                // frame, while the other listeners skip the write after cancelling.
                if (getParent() == null) {
                    animator.cancel();
                }

                float curVal = (float) animator.getAnimatedValue();
                windmillView.setRotation(curVal);

            }
        });

        windmillRotateAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            // ValueAnimator calls this after a cancel as well as after a normal finish, so the
            // pare view is hidden and the listener notified in both cases.
            @Override
            public final void onAnimationEnd(Animator animator) {
                windmillPareView.setVisibility(INVISIBLE);
                notifyFinished();
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
        });

        pareScaleUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {

            }

            @Override
            public final void onAnimationEnd(Animator animator) {

            }
        });


        // Writes the same value to both axes so the pare view scales uniformly.
        pareScaleUpAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (getParent() == null) {
                    animator.cancel();
                } else {
                    float curVal = (float) animator.getAnimatedValue();
                    windmillPareView.setScaleX(curVal);
                    windmillPareView.setScaleY(curVal);
                }
            }
        });

        // Spins the star one full turn at constant speed; the star scale-up stage starts it and
        // the scale-down stage cancels it.
        starRotateAnimator = AnimatorBuilder.createAnimator(starView, new float[]{0f, 360f});
        starRotateAnimator.setInterpolator(new LinearInterpolator());
        starRotateAnimator.setDuration(600);//转一圈的时间
        starRotateAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {

                if (getParent() == null) {
                    animator.cancel();
                } else {
                    float curVal = (float) animator.getAnimatedValue();
                    starView.setRotation(curVal);
                }
            }
        });

        // First stage of the star chain: shrinks the pare view from full size to zero in 250 ms.
        pareScaleDownAnimator = AnimatorBuilder.createAnimator(this, new float[]{1f, 0.0f});
        pareScaleDownAnimator.setDuration(250);
        pareScaleDownAnimator.setInterpolator(new DecelerateInterpolator());
        pareScaleDownAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (getParent() == null) {
                    animator.cancel();
                } else {
                    float curVal = (float) animator.getAnimatedValue();
                    windmillPareView.setScaleX(curVal);
                    windmillPareView.setScaleY(curVal);
                }
            }
        });

        pareScaleDownAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            // onAnimationCancel runs before onAnimationEnd and sets the flag, so a cancelled
            // shrink reports completion instead of growing the star.
            @Override
            public final void onAnimationEnd(Animator animator) {
                if (cancelled) {
                    notifyFinished();
                } else {
                    // starScaleUpAnimator is assigned further down in the constructor; the
                    // reference resolves because this callback only runs after construction has
                    // finished.
                    starScaleUpAnimator.start();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
        });

        // Grows the star from 0 to 1.5 in 300 ms on an accelerating curve, past its resting size
        // of 1, which the end handler restores.
        starScaleUpAnimator = AnimatorBuilder.createAnimator(this, new float[]{0f, 1.5f});
        starScaleUpAnimator.setDuration(300);
        starScaleUpAnimator.setInterpolator(new AccelerateInterpolator());
        starScaleUpAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                float curVal = (float) animator.getAnimatedValue();
                if (getParent() == null) {
                    animator.cancel();
                } else {
                    starView.setScaleX(curVal);
                    starView.setScaleY(curVal);

                    // Starts the spin once the star passes normal size, that is past two thirds of
                    // the 0 to 1.5 range; spinStarted stops later frames from starting it again.
                    if (curVal > 1.0f && !spinStarted) {
                        spinStarted = true;
                        starRotateAnimator.start();
                    }
                }
            }
        });

        starScaleUpAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            @Override
            public final void onAnimationStart(Animator animator) {
                // Puts the star at zero scale as soon as the stage starts, matching the animator's
                // first value.
                starView.setScaleX(0);
                starView.setScaleY(0);
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Restores the star to size 1 whether the stage finished or was cancelled, before
                // deciding whether to continue.
                starView.setScaleX(1);
                starView.setScaleY(1);
                if (cancelled) {
                    notifyFinished();
                } else {
                    // Assigned further down in the constructor, like the stage above; it is set by
                    // the time this end callback runs.
                    starScaleDownAnimator.start();
                }

            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
        });

        // Shrinks the star from 1.5 to zero in 800 ms; the start handler sets scale 1, and the
        // first update frame then writes 1.5.
        starScaleDownAnimator = AnimatorBuilder.createAnimator(this, new float[]{1.5f, 0.0f});
        starScaleDownAnimator.setDuration(800);
        starScaleDownAnimator.setInterpolator(new DecelerateInterpolator());
        starScaleDownAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                float curVal = (float) animator.getAnimatedValue();
                if (getParent() == null) {
                    animator.cancel();
                } else {
                    starView.setScaleX(curVal);
                    starView.setScaleY(curVal);

                    // Stops the spin once the star falls below 0.4, the last 27% or so of the 1.5
                    // to 0 range, so the star stops turning while still shrinking.
                    if (curVal < 0.4f && !spinCancelled) {
                        spinCancelled = true;
                        starRotateAnimator.cancel();
                    }
                }
            }
        });

        starScaleDownAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            @Override
            public final void onAnimationStart(Animator animator) {
                starView.setScaleX(1);
                starView.setScaleY(1);
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Leaves the star collapsed at zero whether the stage finished or was cancelled.
                starView.setScaleX(0);
                starView.setScaleY(0);
                if (cancelled) {
                    notifyFinished();
                } else {
                    // finishAnimator is assigned just below; it is set by the time this callback
                    // runs.
                    finishAnimator.start();
                }

            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
        });

        // Final stage: runs 0 to 1 over 500 ms, so completion is reported 500 ms after the star
        // has vanished.
        finishAnimator = AnimatorBuilder.createAnimator(this, new float[]{0f, 1f});
        finishAnimator.setDuration(500);
        finishAnimator.setInterpolator(new EaseInterpolator());
        finishAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (getParent() == null) {
                    animator.cancel();
                } else {
                    float curVal = (float) animator.getAnimatedValue();
                }
            }
        });

        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {

            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                notifyFinished();
            }
        });

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first so measured sizes exist, then re-measures only the windmill view
        // as an exact square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the smaller measured side is used, so reading height into width and width into
        // height gives the same result.
        int width = getMeasuredHeight();
        int height = getMeasuredWidth();
        width = Math.min(width, height);
        // Trims an odd side to even; for example, a 301 by 400 layout gives the windmill a 300 by
        // 300 square.
        if (width % 2 == 1) {
            width = width - 1;
        }

        windmillView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    /**
     * Does nothing when no callback was set; the windmill and the star chain both call this, so a
     * listener can be notified more than once.
     */
    private void notifyFinished() {
        if (null != listener) {
            listener.onFinished();
        }
    }

    public interface OnAnimationFinishedListener {
        void onFinished();
    }

}
