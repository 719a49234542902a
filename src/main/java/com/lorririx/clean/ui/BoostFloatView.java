/*
 * Full-size boost panel: show() makes it visible, animates the memory gauge in
 * BoostFloatProgressView up to the current saved-memory fraction and asks BoostFloatService to
 * hide its floating view, and hide() reverses this and restarts the service. Tapping the gauge
 * runs a clean through ProcessClearController and plays two chained 500 ms animations, first down
 * to empty and then back up to the new fraction. Progress values are fractions from 0 to 1. The
 * handler, the boosting flag and lastProgress link the clean callbacks to the animations, so text
 * updates are debounced and a second tap cannot start overlapping animations.
 */
package com.lorririx.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.ProcessClearController;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.clean.widget.CurveColorEvaluator;
import com.lorririx.clean.widget.BoostFloatProgressView;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.List;

public final class BoostFloatView extends LinearLayout implements View.OnClickListener {
    /**
     * Message 1 shows its String obj as a short toast. Message 2 shows its Float obj as percentage
     * text with the ignore flag set, and senders remove pending 2s first so only the latest value
     * is shown.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default:
                    break;
                case 1:
                    ToastHelper.show(Toast.makeText(BoostFloatView.this.context, (String) message.obj,
                            Toast.LENGTH_SHORT));
                    break;
                case 2:
                    if (progressView != null) {
                        float p = (Float) message.obj;
                        updateProgressText(p, true);
                    }
                    break;
            }
        }
    };
    Context context;
    private View titleLayout;
    BoostFloatProgressView progressView;
    private View guideContainer;
    private ProcessClearController boostManager;
    /**
     * Fraction the gauge last settled on; the drain animation caps the bar at it, and a finished
     * boost replaces it with the new saved-memory value.
     */
    float lastProgress;
    /**
     * True from a gauge tap until the refill animation ends; taps in between are ignored.
     */
    boolean boosting;

    public BoostFloatView(Context context) {
        super(context);

        this.context = context;
        inflate(context, R.layout.layout_boost_float_setting, this);
        boostManager = new ProcessClearController(this.context, new ProcessClearController.CleanCallback() {

            @Override
            public final void onProcessesCleaned(long killedSize, List<ProcessRunningInfo> killProcesses) {
            }

            @Override
            public final void onProcessesKilled(List<ProcessRunningInfo> killedProcesses) {
            }

            // Each cleaned-size report replaces any pending update and posts the current
            // saved-memory fraction one second later, so a burst of reports yields a single text
            // change.
            @Override
            public final void onSizeCleaned(long cleanedSize) {
                handler.removeMessages(2);
                Message msg = Message.obtain();
                msg.what = 2;
                float saved = boostManager.getSavedMemory();
                msg.obj = saved;
                handler.sendMessageDelayed(msg, 1000L);
            }
        });

        titleLayout = findViewById(R.id.boost_float_title_layout);
        progressView = (BoostFloatProgressView) findViewById(R.id.boost_float_setting_progress_layout);
        guideContainer = findViewById(R.id.boost_float_setting_guide_container);

        progressView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        guideContainer.setOnClickListener(this);
        findViewById(R.id.boost_float_layout_parent).setOnClickListener(this);
        findViewById(R.id.boost_float_setting_btn).setOnClickListener(this);
        findViewById(R.id.boost_float_junk_clean_btn).setOnClickListener(this);
        findViewById(R.id.boost_float_setting_guide_close).setOnClickListener(this);
    }

    final void setProgressRateText(float progress) {
        updateProgressText(progress, false);
    }

    /**
     * Converts a fraction to whole-percent text, for example 0.634 gives "63%"; the ignore flag is
     * passed through to setRateTextAnimated.
     */
    private void updateProgressText(float progress, boolean ignore) {
        if (progressView != null) {
            progressView.setRateTextAnimated(Math.round(100.0F * progress) + "%", ignore);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.boost_float_layout_parent:
                hide();
                break;
            case R.id.boost_float_setting_guide_container:
                Statistics.recordEvent(10172);
                // Both guide actions store this flag, which show() checks to stop showing the
                // guide.
                SharePrefUtils.putBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", true);
                SettingActivity.startClearTop(context);
                hide();
                break;
            case R.id.boost_float_setting_guide_close:
                Statistics.recordEvent(10171);
                SharePrefUtils.putBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", true);
                guideContainer.setVisibility(View.GONE);
                break;
            case R.id.boost_float_setting_btn:
                Statistics.incrementCount(10149);
                SettingActivity.startClearTop(context);
                hide();
                break;
            case R.id.boost_float_junk_clean_btn:
                Statistics.incrementCount(10148);
                RubbishScanningActivity.startFromOutsideApp(context);
                hide();
                break;
            case R.id.boost_float_title_layout:
                Statistics.incrementCount(10147);
                BridgeLauncher.startHomeRestart(context);
                hide();
                break;
            case R.id.boost_float_setting_progress_layout:
                Statistics.incrementCount(10146);
                Statistics.incrementCount(10049);
                Statistics.incrementCount(10137);

                if (!boosting) {
                    handler.removeMessages(2);
                    boosting = true;
                    // Read before startClean so this result, and the memory figure captured with
                    // it, stay fixed for both animations below.
                    final boolean canClean = ProcessClearController.canCleanNow(context);
                    float savedMem = boostManager.getSavedMemory();
                    if (canClean) {
                        // When a clean is allowed, used memory is reported as 0 first and the
                        // saved-memory fraction is read again, so capturedMemory reflects that
                        // report rather than the earlier reading.
                        MemoryMonitor.reportUsedMemory(boostManager.context, 0L);
                        savedMem = boostManager.getSavedMemory();
                    }

                    boostManager.startClean(true, false);

                    // Final copy for the animator callbacks, which run after this method has
                    // returned.
                    final float capturedMemory = savedMem;
                    final ValueAnimator birdAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)
                            .setDuration(500L);
                    birdAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float percent = ((Float) animation.getAnimatedValue()).floatValue();
                            progressView.setBirdPercent(percent);
                            // The bar follows the falling value but never shows more than
                            // lastProgress: with lastProgress 0.6 the bar stays at 0.6 while the
                            // value is 0.8, then drops to 0.3 with it.
                            if (percent <= lastProgress) {
                                progressView.setProgressPercent(percent);
                            } else {
                                progressView.setProgressPercent(lastProgress);
                            }
                            progressView.setCurveViewProgress(percent / lastProgress);
                        }
                    });
                    birdAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animator) {
                            progressView.stopBirdAnimation();
                            // Fade the background to the target color when it differs
                            BoostFloatProgressView view = progressView;
                            if (view.progressColor != view.levelValue) {
                                ObjectAnimator colorAnimator = ObjectAnimator.ofInt(view.colorView, "backgroundColor",
                                        new int[]{view.progressColor, view.levelValue});
                                colorAnimator.setEvaluator(new CurveColorEvaluator(view));
                                colorAnimator.setDuration(1000L);
                                colorAnimator.start();
                                // Recording the target colour means a later drain with the same
                                // level skips the fade.
                                view.progressColor = view.levelValue;
                            }
                        }

                        @Override
                        public final void onAnimationEnd(Animator animator) {

                            // The counter goes up only for an allowed clean whose captured
                            // fraction exceeds the stored high threshold.
                            if (canClean && capturedMemory > MemoryMonitor.getHighThreshold(context)) {
                                Statistics.incrementCount(10156);
                            }
                            progressView.setProgressColor(progressView.defaultLevel);

                            // The refill runs from 0 to 1 and, like the drain, caps the bar, here
                            // at capturedMemory: with capturedMemory 0.35 the bar rises to 0.35
                            // and stays there.
                            final ValueAnimator percentAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                                    .setDuration(500L);
                            percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animation) {
                                    float percent = ((Float) animation.getAnimatedValue()).floatValue();
                                    progressView.setBirdPercent(percent);
                                    if (percent <= capturedMemory) {
                                        progressView.setProgressPercent(percent);
                                    } else {
                                        progressView.setProgressPercent(capturedMemory);
                                    }
                                    progressView.setCurveViewProgress(percent / capturedMemory);
                                }
                            });
                            percentAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationStart(Animator animator) {
                                    progressView
                                            .setProgressRateText(canClean ? context
                                                    .getString(R.string.boost_float_boost_process_boostfinish)
                                                    : context.getString(R.string.boost_float_boost_process_cleared));
                                    // When no clean was allowed, the status string set above is
                                    // replaced one second later by capturedMemory as a percentage.
                                    if (!canClean) {
                                        handler.removeMessages(2);
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        msg.obj = capturedMemory;
                                        handler.sendMessageDelayed(msg, 1000L);
                                    }
                                }

                                @Override
                                public final void onAnimationEnd(Animator animator) {
                                    // The flag is cleared only here, so taps are ignored for the
                                    // whole drain and refill, about one second; lastProgress
                                    // becomes the cap for the next drain.
                                    boosting = false;
                                    lastProgress = capturedMemory;
                                    progressView.startBirdAnimation();
                                    BoostFloatManager.getInstance(context).setMemoryProgress(capturedMemory);
                                }
                            });
                            percentAnimator.start();
                        }
                    });
                    birdAnimator.start();
                }
                break;
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // The close guide appears only until one of its actions stores the flag, and at most three
        // times: stored counts 0, 1 and 2 show it and raise the count, and count 3 hides it.
        int guideShowCount = SharePrefUtils.getInt(context, "sp_key_float_close_guide_show_count", 0);
        boolean guideHasShowed = SharePrefUtils.getBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", false);
        if (!guideHasShowed && guideShowCount < 3) {
            guideContainer.setVisibility(View.VISIBLE);
            SharePrefUtils.putInt(context, "sp_key_float_close_guide_show_count", ++guideShowCount);
        } else {
            guideContainer.setVisibility(View.GONE);
        }

        if (progressView != null) {
            progressView.startBirdAnimation();
        }

        progressView.setBirdPercent(1.0F);

        final float savedMemory = boostManager.getSavedMemory();
        lastProgress = savedMemory;

        boolean canClean = ProcessClearController.canCleanNow(context);

        // This threshold is the fraction stored by the previous show(), because the end listener
        // below overwrites it with savedMemory; the counter and the defaultColor level therefore
        // mark a rise above that earlier reading while cleaning is allowed.
        float highMem = MemoryMonitor.getHighThreshold(context);
        int level;
        if (canClean && savedMemory > highMem) {
            Statistics.incrementCount(10156);
            level = progressView.defaultColor;
        } else {
            level = progressView.defaultLevel;
        }

        progressView.setProgressColor(level);
        // With a single value the animator runs from 0 to 1 over one second, and bar and text
        // follow it until savedMemory, then hold: savedMemory 0.45 shows 30% at 0.3 and 45% from
        // 0.45 on.
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(1.0F).setDuration(1000L);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float rate = ((Float) animation.getAnimatedValue()).floatValue();
                if (rate <= savedMemory) {
                    progressView.setProgressPercent(rate);
                    setProgressRateText(rate);
                } else {
                    progressView.setProgressPercent(savedMemory);
                    setProgressRateText(savedMemory);
                }
                progressView.setCurveViewProgress(rate / savedMemory);
            }
        });
        percentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                BoostFloatManager.getInstance(context).setMemoryProgress(savedMemory);
                MemoryMonitor.setHighThreshold(context, savedMemory);
            }
        });
        percentAnimator.start();
        progressView.startBirdAnimation();
        // The floating view is hidden while this panel is up; hide() starts the float service
        // again.
        BoostFloatService.requestHideFloat(context);
    }

    public final void hide() {
        setVisibility(View.GONE);
        if (progressView != null) {
            progressView.stopBirdAnimation();
        }
        BoostFloatService.startFloatService(context);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release, and the event still goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                default:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
