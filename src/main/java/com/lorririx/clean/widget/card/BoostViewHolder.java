/*
 * Binds an ImageLinkCard to a boost result row whose container background is a WaveDrawable driven
 * by a BoostView. The holder registers itself as the BoostView's progress callback, so each
 * reported progress value is written to the drawable's level and redrawn. The container sizing and
 * the intro animation each run once per holder, guarded by flags. Text, the click listener and row
 * visibility are set on every bind.
 */
package com.lorririx.clean.widget.card;

import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.anim.AnimatorBuilder;
import com.lorririx.clean.widget.BoostView;
import com.lorririx.clean.widget.WaveDrawable;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ImageLinkCard;

public final class BoostViewHolder extends CardHolder implements
        BoostView.ProgressListener, CardBindable {

    private BoostView boostView = null;
    private TextView junkFilesView = null;
    private boolean animationStarted = false;
    private View containerView = null;
    private View itemView = null;
    /**
     * Set once the container has been resized and given the wave background, so later binds skip
     * that step.
     */
    private boolean backgroundSet = false;
    private WaveDrawable progressDrawable = null;

    public BoostViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        boostView = (BoostView) itemView.findViewById(R.id.boost_view2);
        junkFilesView = (TextView) itemView.findViewById(R.id.junk_files);
        containerView = itemView.findViewById(R.id.container);
        progressDrawable = new WaveDrawable(itemView.getContext());
        boostView.setCallback(this);
    }

    @Override
    public void bind(CardItem model) {
        ImageLinkCard card = (ImageLinkCard) model;
        if (containerView.getLayoutParams() != null && !backgroundSet) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerView.getLayoutParams();
            // The card's imageRes field is used as the container height, in layout-parameter
            // pixels.
            lp.height = card.imageRes;
            containerView.setLayoutParams(lp);
            backgroundSet = true;
            containerView.setBackground(progressDrawable);
        }

        // Runs once per holder. It fades the dot view from 0.8 to 1.0 alpha over one second and
        // sets the progress to full. It then starts the pointer animator after 200 ms, with equal
        // start and end values.
        if (!animationStarted) {
            BoostView view = boostView;
            view.dotView.setVisibility(View.VISIBLE);
            AnimatorBuilder.createAnimator(view.dotView,
                    new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f)})
                    .setDuration(1000L).start();
            view.applyProgress(1.0f);
            view.pointerAnimator.setStartDelay(200L);
            view.pointerAnimator.setFloatValues(1.0f, 1.0f);
            view.pointerAnimator.setDuration(1000L);
            view.pointerAnimator.start();
            animationStarted = true;
        }
        if (junkFilesView != null) {
            junkFilesView.setText(card.imageUrl);
        }
        junkFilesView.setOnClickListener(card.clickListener);
        // An aspectRatio below 1.0 hides the whole row but keeps its space, because it uses
        // INVISIBLE. For example, 0.5 hides the row and 1.0 shows it.
        if (card.aspectRatio < 1.0f) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the BoostView.ProgressListener callback registered in the constructor. The progress
     * value goes straight into the drawable's level field before the drawable redraws.
     */
    @Override
    public void onProgressChanged(float progress) {
        WaveDrawable drawable = progressDrawable;
        drawable.level = progress;
        drawable.invalidateSelf();
    }
}
