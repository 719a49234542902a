package com.ui.widget.accessories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The clean screen's centre: shows whether there is junk being cleaned, and when asked to finish
 * (finishing set, then invalidate) fades and tells finishAnimationListener.
 */
public class RubbishCleanProgressView extends TextView {

    public interface OnProgressEndListener {
        void onProgressEnd();
    }

    public OnProgressEndListener progressEndListener;
    public Animation.AnimationListener finishAnimationListener;
    public boolean animating;
    public boolean stopped;
    public boolean released;
    public boolean finishing;
    /** What is shown; null until setHasJunk. */
    public CharSequence content;

    public RubbishCleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasJunk(boolean hasJunk) {
        content = hasJunk ? "…" : "✓";
        setText(content);
    }

    /** Back to idle, before the finish is asked for. */
    public void reset() {
        animating = false;
        finishing = false;
        stopped = false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (finishing && !animating) {
            finishing = false;
            animating = true;
            final Animation finish = new AlphaAnimation(1f, 0.3f);
            ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f).setDuration(500L);
            fade.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    if (finishAnimationListener != null) {
                        finishAnimationListener.onAnimationEnd(finish);
                    }
                }
            });
            fade.start();
        }
    }
}
