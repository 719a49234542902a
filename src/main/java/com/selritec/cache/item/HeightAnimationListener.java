/*
 * Update listener used by the slide-out end step in AbstractCleanItem, which animates the row
 * height from its measured value down to 0.
 */
package com.selritec.cache.item;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/*
 * Applies the animated value as the height of the item view.
 */
final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final AbstractCleanItem item;

    HeightAnimationListener(AbstractCleanItem item) {
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int animator, so it must be created with ValueAnimator.ofInt as the
        // callers do.
        int val = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = item.itemView.getLayoutParams();
        params.height = val;
        item.itemView.setLayoutParams(params);
    }
}
