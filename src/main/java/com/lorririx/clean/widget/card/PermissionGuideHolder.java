/*
 * Shows the top result card that guides the user to enable an accessibility service, using a
 * ProgressCard for the amounts. Each bind checks the service state. When the service is off and
 * supported, the card shows what was freed and a grant button; otherwise it shows the granted
 * texts and slides them in. A button click goes to the card's CardAction, so bind must run first
 * to set the model that onClick reads.
 */
package com.lorririx.clean.widget.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.lorririx.clean.R;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.widget.ScaleTouchHelper;
import com.lorririx.clean.widget.card.action.CardAction;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ProgressCard;

import java.util.Locale;

public final class PermissionGuideHolder extends CardHolder implements View.OnClickListener {
    private View guideLayout=null ;
    private TextView guideButton=null;
    private TextView titleView;
    private TextView textView;
    private TextView sizeView;
    private Context context;
    /**
     * Package-private field, set by bind and read by onClick, so a click before the first bind
     * does nothing.
     */
    ProgressCard model;

    public PermissionGuideHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        guideLayout = itemView.findViewById(R.id.top_permission_guide_layout);
        guideButton=(TextView)itemView.findViewById(R.id.boost_result_top_guide_btn);
        titleView = (TextView)itemView.findViewById(R.id.top_permission_guide_layout_title);
        textView = (TextView)itemView.findViewById(R.id.top_permission_guide_layout_text);
        sizeView = (TextView)itemView.findViewById(R.id.top_permission_guide_layout_size);
        // The button may be absent from the layout. In that case no press scale or click handler
        // is set, and later text and animation steps skip it.
        if (guideButton != null) {
            ScaleTouchHelper.applyPressScale(guideButton);
            guideButton.setOnClickListener(this);
        }
    }

    @Override
    public void bind(CardItem card) {
        model = (ProgressCard) card;
        boolean isHaveAccessSupport = AccessibilityHelper.isAccessibilityServiceEnabled(context);
        boolean supported = AccessibilityHelper.isAccessibilitySupported();
        // The guide branch runs only when the service is off and the device supports it. A
        // disabled service on an unsupported device falls through to the granted branch.
        if (!isHaveAccessSupport && supported) {
            sizeView.setVisibility(View.VISIBLE);
            long size = model.size;
            int number = model.progress;
            // size wins over progress. Size is multiplied by 1024 before formatting, so 2048 is
            // passed as 2097152 beside the finish title. Otherwise a positive progress shows the
            // app-count string and hides the size line, and zero for both shows the no-RAM
            // summary.
            if(size > 0) {
                setTextIfPresent(titleView, context.getString(R.string.clean_icon_toast_layout_clean_finish_title_only));
                setTextIfPresent(sizeView, String.valueOf(SizeFormatter.formatFileSize(size * 1024)));
            } else if (number > 0){
                // The count is turned into a string before it goes into the template, and
                // Locale.US is used for the format call.
                String appNums = String.format(Locale.US,context.getString(R.string.boost_result_app_count), String.valueOf(number));
                setTextIfPresent(titleView, appNums);
                sizeView.setVisibility(View.GONE);
            } else {
                setTextIfPresent(titleView, context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));
                sizeView.setVisibility(View.GONE);
            }
            setTextIfPresent(textView, context.getString(R.string.boost_result_top_permission_text_before));
            setTextIfPresent(guideButton, context.getString(R.string.grant_permission));
        }else {
            // In the granted branch the texts switch, then all three views start fully transparent
            // so the animation below can bring them in.
            sizeView.setVisibility(View.GONE);
            setTextIfPresent(titleView, context.getString(R.string.permission_granted));
            setTextIfPresent(textView, context.getString(R.string.boost_result_top_permission_text_after));
            setTextIfPresent(guideButton, context.getString(R.string.hibernate_now_btn_text));
            titleView.setAlpha(0.0f);
            textView.setAlpha(0.0f);
            if (guideButton != null) {
                guideButton.setAlpha(0.0f);
            }
            // The start offset is three quarters of the layout width, to the left, using integer
            // math: a width of 400 px gives -300. A layout not yet measured has width 0, so the
            // views then only fade in.
            float v = - (guideLayout.getWidth() * 3 / 4);
            // The three sets stagger by duration (title 300 ms, text 400 ms, button 500 ms) and
            // all start together after a 500 ms delay.
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(
                    ObjectAnimator.ofFloat(titleView,View.TRANSLATION_X,v,0),
                    ObjectAnimator.ofFloat(titleView,View.ALPHA,0.0f,1.0f));
            set1.setDuration(300);

            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(
                    ObjectAnimator.ofFloat(textView,View.TRANSLATION_X,v,0),
                    ObjectAnimator.ofFloat(textView,View.ALPHA,0.0f,1.0f));
            set2.setDuration(400);

            AnimatorSet set3 = new AnimatorSet();
            if (guideButton != null) {
                set3.playTogether(
                        ObjectAnimator.ofFloat(guideButton,View.TRANSLATION_X,v,0),
                        ObjectAnimator.ofFloat(guideButton,View.ALPHA,0.0f,1.0f));
            }
            // Without a button, set3 has no children but is still added to the outer set.
            set3.setDuration(500);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(set1,set2,set3);
            animatorSet.setStartDelay(500);
            animatorSet.start();
        }
    }

    /**
     * Null views and null or empty text are ignored, so the view keeps its previous text.
     */
    private static void setTextIfPresent(TextView view, CharSequence text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Acts only when a bound model carries an action, and forwards the whole model to
     * onButtonClick.
     */
    @Override
    public void onClick(View view) {
        if (model != null && model.action != null) {
            CardAction action = model.action;
            getAdapterPosition();
            action.onButtonClick(model);
        }
    }
}
