/*
 * Header holder that shows the remaining size as an animated number with a separate unit. bind
 * stores the item and creates one NumberAnimator on the first non-null bind, with a 500 ms
 * duration and a SizeDisplayListener. Each later bind reuses that animator and aims it at the new
 * remainingSize. The listener writes the number and unit into the two text views on each update
 * and again at the finish.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.util.NumberAnimator;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.R;

public final class SizeDisplayItem extends BaseItemHolder {

    /**
     * Package-visible so SizeDisplayListener can write the number and unit.
     */
    TextView sizeText;
    TextView unitText;

    private NumberAnimator sizeAnimator;

    // Callback
    public SizeListener listener;

    public SizeDisplayItem(Context context, View itemView) {
        super(context, itemView);

        // Text controls
        sizeText =
                (TextView) itemView.findViewById(R.id.app_clean_layout_up_textview_size);
        unitText =
                (TextView) itemView.findViewById(R.id.app_clean_layout_up_textview_unit);
    }

    /**
     * Read by the listener when the animation finishes.
     */
    CleanItem data;

    @Override
    public final void bind(Object data) {
        // A null argument keeps the previous item and the last shown value.
        if (data != null) {
            this.data = (CleanItem) data;
            if (this.data != null) {
                if (sizeAnimator == null) {
                    sizeAnimator = new NumberAnimator();
                    sizeAnimator.duration = 500;
                    sizeAnimator.listener = new SizeDisplayListener(this);
                }
                sizeAnimator.animateTo(this.data.remainingSize);
            }
        }
    }

    public interface SizeListener {

    }
}
