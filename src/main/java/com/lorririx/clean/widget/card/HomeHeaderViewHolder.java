/*
 * Builds the home screen's top card. It attaches the click listeners carried by a ButtonsCard and
 * picks which one of the smart lock, CPU and app lock entries to show. On a card's first bind it
 * plays an entrance sequence: onAnimationUpdate counts the RAM and disk percentages up from 0
 * using sizes copied into this holder's fields, while the UFO view slides in. When the slide ends,
 * the rubbish light grows and then a new BubblesView is added. The RAM and disk info lines and the
 * boost text with its icon are refreshed on every bind.
 */
package com.lorririx.clean.widget.card;

import android.view.ViewGroup;
import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.thermal.monitor.core.AdSdkFactory;
import com.thermal.monitor.core.AdSdkHelper;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.widget.BubblesView;
import com.lorririx.clean.widget.ScaleTouchHelper;
import com.lorririx.clean.widget.card.model.ButtonsCard;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.temperature.format.TempFormatter;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

import com.lorririx.global.utils.PackageUtils;

import java.util.Locale;

/**
 * 首页顶部卡片布局
 */
public final class HomeHeaderViewHolder extends CardHolder implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Bubble view from the last entrance sequence. It is released and removed before the next
     * sequence starts, and it removes itself from the container when it reports finished.
     */
    private BubblesView bubbles;
    private Context context = null;
    private View ramLayout = null;
    private View diskLayout = null;
    private View memoryBoostView = null;
    private View junkFilesView = null;
    private TextView ramOccupyText = null;
    private TextView diskOccupyText = null;
    private TextView ramInfoText = null;
    private TextView diskInfoText = null;
    private TextView boostText = null;
    /**
     * Sizes copied from the model when an entrance sequence starts. onAnimationUpdate reads them
     * on every frame, so binding an already expanded card leaves them unchanged.
     */
    private long ramUsed = 0;
    private long ramTotal = 0;
    private long diskUsed = 0;
    private long diskTotal = 0;

    private View cpuLayout;
    private View applockLayout;
    private View smartLockLayout;
    private View rubbishLight;
    private View ufoLayout;

    private FrameLayout bubbleContainer;
    /**
     * Stays null when AdSdkFactory throws in the constructor. The temperature read in bind is
     * inside a try, so that case falls back to the plain cooler label.
     */
    private AdSdkHelper cpuMonitor;
    /**
     * Edge length in pixels (22 dp) of the square icon in the first variant of the boost text.
     */
    private int iconSize;

    public HomeHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ramLayout = itemView.findViewById(R.id.ram_layout);
        diskLayout = itemView.findViewById(R.id.disk_layout);
        cpuLayout = itemView.findViewById(R.id.home_header_cpu_layout);
        applockLayout = itemView.findViewById(R.id.home_header_applock_btn_layout);
        smartLockLayout = itemView.findViewById(R.id.home_header_smart_lock_layout);
        rubbishLight = itemView.findViewById(R.id.home_header_rubbish_light);
        ufoLayout = itemView.findViewById(R.id.home_header_ufo_layout);
        bubbleContainer = (FrameLayout) itemView.findViewById(R.id.home_header_rubbish_bubble_layout);

        boostText = (TextView) itemView.findViewById(R.id.boost_something);
        memoryBoostView = itemView.findViewById(R.id.memory_boost);
        junkFilesView = itemView.findViewById(R.id.junk_files);
        ramOccupyText = (TextView) itemView.findViewById(R.id.ram_occupy_portion);
        diskOccupyText = (TextView) itemView.findViewById(R.id.disk_occupy_portion);

        ramInfoText = (TextView) itemView.findViewById(R.id.ram_info);
        diskInfoText = (TextView) itemView.findViewById(R.id.disk_info);

        try {
            cpuMonitor = AdSdkFactory.getMonitor(this.context);
        } catch (Exception e) {
        }

        iconSize = TextSpanUtils.dpToPx(context, 22);
    }

    /**
     * Returns at once for a null item or a non-ButtonsCard item, which leaves the views as the
     * previous bind set them.
     */
    @Override
    public final void bind(CardItem item) {
        if (item == null) return;

        if (!(item instanceof ButtonsCard)) {
            return;
        }

        ButtonsCard model = (ButtonsCard) item;

        // Listener map: disk, ufo and junk files share junkListener; ram and memory boost share
        // boostListener; cpu shares cpuListener with the boost text's second branch.
        if (ramLayout != null) {
            // Press scaling and listeners are applied again on every bind, because each card
            // brings its own listener objects.
            ScaleTouchHelper.applyPressScale(ramLayout);
            ramLayout.setOnClickListener(model.boostListener);
        }
        if (diskLayout != null) {
            ScaleTouchHelper.applyPressScale(diskLayout);
            diskLayout.setOnClickListener(model.junkListener);
        }
        if (ufoLayout != null) {
            ScaleTouchHelper.applyPressScale(ufoLayout);
            ufoLayout.setOnClickListener(model.junkListener);
        }
        if (memoryBoostView != null) {
            memoryBoostView.setOnClickListener(model.boostListener);
        }
        if (junkFilesView != null) {
            junkFilesView.setOnClickListener(model.junkListener);
        }
        if (applockLayout != null) {
            applockLayout.setOnClickListener(model.appLockListener);
        }

        if (smartLockLayout != null) {
            smartLockLayout.setOnClickListener(model.smartLockListener);
        }

        if (cpuLayout != null) {
            cpuLayout.setOnClickListener(model.cpuListener);
        }

        // true when the smart locker is enabled or the user already learned about it
        boolean smartLockerHandled;
        // The condition reduces to "locker disabled and learned flag false or missing", which
        // gives false; with the locker enabled the result is true whatever the flag holds.
        if (!FeatureSwitches.isChargingLockerEnabled(context) && (FeatureSwitches.isChargingLockerEnabled(context)
                || !SharePrefUtils.getBoolean(context, "sp_key_is_user_learned_smartLocker_action_or_card", false))) {
            smartLockerHandled = false;
        } else {
            smartLockerHandled = true;
        }

        // Exactly one of the three entries ends up visible. Here the smart lock entry hides, and
        // either the CPU entry or the app lock entry shows, depending on whether the given package
        // is installed; the branch below shows only the smart lock entry. Each case records its
        // own event id.
        if (smartLockerHandled) {
            smartLockLayout.setVisibility(View.GONE);
            if (PackageUtils.isAppInstalled(context, "com.whatsapp")) {
                cpuLayout.setVisibility(View.VISIBLE);
                Statistics.recordEvent(10308);
                applockLayout.setVisibility(View.GONE);
            } else {
                cpuLayout.setVisibility(View.GONE);
                applockLayout.setVisibility(View.VISIBLE);
                Statistics.recordEvent(10310);
            }
        }

        if (!smartLockerHandled) {
            smartLockLayout.setVisibility(View.VISIBLE);
            Statistics.recordEvent(10309);
            cpuLayout.setVisibility(View.GONE);
            applockLayout.setVisibility(View.GONE);
        }

        // The entrance animation runs once per model: expanded is set after starting, so rebinding
        // the same card skips it and keeps the stored sizes from the last animated card.
        if (!model.expanded) {
            ramUsed = model.ramUsed;
            ramTotal = model.ramTotal;
            diskUsed = model.diskUsed;
            diskTotal = model.diskTotal;
            // Runs 0 to 100 over 800 ms; each frame scales the stored used sizes by the animated
            // value.
            ValueAnimator numAnimator = ValueAnimator.ofInt(0, 100).setDuration(800);
            numAnimator.addUpdateListener(this);
            numAnimator.start();

            AnimatorSet set = new AnimatorSet();
            set.setDuration(1000);

            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            int screenWidth = metric.widthPixels;
            // The UFO view starts one screen width to the left and scaled to zero, then slides and
            // grows into place. The overshoot interpolator carries it past its resting point
            // before it settles.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(ufoLayout, "translationX", -screenWidth, 0);
            translationX.setInterpolator(new OvershootInterpolator());
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ufoLayout, "scaleX", 0, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ufoLayout, "scaleY", 0, 1);

            // Hidden until the UFO arrives, so the light can grow in afterwards.
            if (rubbishLight != null) {
                rubbishLight.setVisibility(View.INVISIBLE);
            }

            // Removes the bubbles of an earlier sequence, so two never run in the same container.
            if (bubbles != null) {
                bubbles.release();
                bubbleContainer.removeView(bubbles);
            }

            set.playTogether(translationX, scaleX, scaleY);
            // The nested end listeners keep the steps in order: the UFO arrives, then the light
            // grows over 300 ms, then the bubbles start.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (rubbishLight != null) {
                        rubbishLight.setVisibility(View.VISIBLE);
                        // With the pivot at the top edge, the light grows downward from there
                        // rather than from its centre.
                        rubbishLight.setPivotY(0);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rubbishLight, "scaleX", 0, 1);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rubbishLight, "scaleY", 0, 1);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(300);
                        set.playTogether(scaleX, scaleY);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation2) {
                                bubbles = new BubblesView(context);
                                // Bubbles fill the container; index 0
                                // places them behind the container's other children.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                bubbles.setLayoutParams(params);
                                bubbles.setBubblesViewCallback(new BubblesView.BubblesViewCallback() {
                                    @Override
                                    public void onBubblesFinished() {
                                        if (bubbleContainer != null && bubbles != null) {
                                            bubbleContainer.removeView(bubbles);
                                        }
                                    }
                                });
                                // Starts drawing at once. When the view has a handler, any pending
                                // message 2 is replaced by one due in 5000 ms.
                                bubbleContainer.addView(bubbles, 0);
                                bubbles.running = true;
                                bubbles.invalidate();
                                if (bubbles.handler != null) {
                                    bubbles.handler.removeMessages(2);
                                    bubbles.handler.sendEmptyMessageDelayed(2, 5000L);
                                }
                            }
                        });
                        set.start();
                    }
                }
            });
            set.start();
            // Set right after starting rather than when the animation ends, so a rebind during the
            // animation does not start a second sequence.
            model.expanded = true;
        }

        // These lines use the current model on every bind, unlike the percentage texts, which
        // change only while the entrance sequence runs.
        if (ramInfoText != null) {
            ramInfoText.setText(formatStorage(model.ramUsed, model.ramTotal));
        }

        if (diskInfoText != null) {
            diskInfoText.setText(formatStorage(model.diskUsed, model.diskTotal));
        }

        if (boostText != null) {
            ScaleTouchHelper.applyPressScale(boostText);

            // Chooses one of two boost text variants. If the package is installed, it shows an app
            // cleaning label with a square icon and uses appCleanListener. Otherwise it shows a
            // CPU temperature or a fallback label with a 15 by 25 dp icon and uses cpuListener.
            Drawable drawable = null;
            String content = null;
            if (PackageUtils.isAppInstalled(context, "com.whatsapp")) {
                Statistics.recordEvent(10312);
                drawable = context.getResources().getDrawable(R.drawable.icon_home_header_whatsapp);
                content = context.getResources().getString(R.string.app_clean_wa);
                boostText.setOnClickListener(model.appCleanListener);
                if (drawable != null) {
                    drawable.setBounds(0, 0, iconSize, iconSize);
                }
            } else {
                Statistics.recordEvent(10313);
                drawable = context.getResources().getDrawable(R.drawable.cpu_cooler_default);
                float temp = 0;
                try {
                    temp = cpuMonitor.getTemperature();
                } catch (Exception e) {
                }
                // A missing monitor or a failed read leaves temp at 0, so the generic cooler label
                // is shown instead of a formatted temperature.
                if (temp > 0) {
                    content = TempFormatter.formatTemperature(context, temp);
                } else {
                    content = context.getResources().getString(R.string.cpu_cooler);
                }
                boostText.setOnClickListener(model.cpuListener);
                int width = TextSpanUtils.dpToPx(context, 15);
                int height = TextSpanUtils.dpToPx(context, 25);
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, height);
                }
            }

            // Bounds were set above because setCompoundDrawables draws at the drawable's own
            // bounds. An empty label keeps the previous text.
            if (!TextUtils.isEmpty(content)) {
                boostText.setText(content);
            }
            if (drawable != null) {
                boostText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // ofInt yields Integer values. Multiplying by the long used sizes keeps the product in long,
        // so large byte counts don't overflow int.
        int animNum = (Integer) animation.getAnimatedValue();
        long tempRamNum = animNum * ramUsed / 100;
        long tempDiskNum = animNum * diskUsed / 100;
        // Example: ramUsed 3,000,000,000, ramTotal 4,000,000,000 and animated value 50 give
        // 1,500,000,000, shown as 37 because integer division drops the .5.
        int tempRamPercentNum = percent(tempRamNum, ramTotal);
        int tempDiskPercentNum = percent(tempDiskNum, diskTotal);
        if (ramOccupyText != null) {
            ramOccupyText.setText(String.valueOf(tempRamPercentNum));
        }
        if (diskOccupyText != null) {
            diskOccupyText.setText(String.valueOf(tempDiskPercentNum));
        }
    }

    /**
     * Formats both sizes with SizeFormatter and fills them into the common_storage_info string,
     * used first and then total.
     */
    private String formatStorage(long used, long total) {
        String u = SizeFormatter.formatSize(used);
        String t = SizeFormatter.formatSize(total);
        return String.format(Locale.US, context.getResources().getString(R.string.common_storage_info), u, t);
    }

    /**
     * Gives 0 when either argument is zero or negative, which also prevents a division by zero
     * before a total is known. Otherwise it returns value*100/total truncated, so 1 of 3 gives 33.
     */
    private static int percent(long value, long total) {
        return value > 0 && total > 0 ? (int) (value * 100 / total) : 0;
    }
}
