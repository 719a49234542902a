/*
 * Lock screen that takes either a drawn pattern or a four-digit PIN, checks it with
 * LockStateStore, and on success calls the host's UnlockViewCallback and marks the package as
 * unlocked. Each wrong attempt increments failCount, shakes the input, shows a tries-left message
 * and queues a clear 500 ms later through the handler. At three failures, or whenever
 * LockStateChecker reports a lockout, a countdown view takes over until it finishes and resets the
 * count. Touches, clicks, key events and attempts call saveModeAndBroadcast, which keeps a mode
 * value in AppLockModeStore and broadcasts changes to other instances.
 */
package com.sellelia.aar.applock.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.utils.LockStateStore;
import com.sellelia.aar.applock.utils.AppLockModeStore;
import com.sellelia.aar.applock.share.UnlockedAppStore;
import com.android.commonlib.utils.StatusBarUtils;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.lock.LockStateChecker;

import java.util.List;
import java.util.Locale;

public final class UnlockView extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener{

    private ImageView moreButton, appIconView;
    public TextView appNameText;
    public LinearLayout titleLayout;
    private MaterialLockView patternView;
    private PasswordRelative passwordView;
    private View parentView, bgView;
    private AppLockCountDownView countDownView;
    private Context context;
    private UnlockViewCallback unlockCallback;

    /**
     * 0 shows the pattern view and 1 the PIN pad; it is set through setPasswordType and read by
     * the handler to choose which input to clear.
     */
    private int passwordType = 0;
    /**
     * The mode this instance was created with; broadcasts send it unchanged, while
     * saveModeAndBroadcast stores a mapped value.
     */
    private int mode = 1;
    /**
     * Wrong attempts since the last reset; reaching 3 shows the countdown, and the count is zeroed
     * when the countdown finishes or resetFailCount runs.
     */
    public int failCount;
    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the view;
     * message 1 is the delayed clear after a wrong attempt.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Clears only the input that is currently shown; other types are ignored.
                    switch (passwordType) {
                    case 0:
                        if (patternView != null)
                            patternView.clearPattern();
                        break;
                    case 1:
                        if (passwordView != null)
                            passwordView.clearInput();
                        break;
                    default:
                        break;
                    }
                break;
            default:
            break;
            }
        }
    };
    private String pkgName = null;
    /**
     * Reacts only when the sender's mode differs from this one. This view's own broadcasts carry
     * its own mode and are ignored, and a broadcast without the extra reads as -1.
     */
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("action_change_applock".equals(intent
                    .getAction())
                    && unlockCallback != null
                    && intent.getIntExtra("mode", -1) != mode) {
                unlockCallback.onModeChanged();
            }
        }
    };
    /**
     * Prevents registering twice when the view is reattached, and unregistering a receiver that is
     * not registered, which throws.
     */
    private boolean receiverRegistered = false;

    public UnlockView(Context ctx, int mode) {
        super(ctx);
        this.mode = mode;
        context = ctx;
        inflate(context, R.layout.layout_applock_unlock_password, this);
        bgView = findViewById(R.id.layout_applock_unlock_password_bg);
        parentView = findViewById(R.id.layout_applock_unlock_password_parent);
        titleLayout = (LinearLayout) findViewById(R.id.layout_applock_unlock_password_title);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnTouchListener(this);
        appIconView = (ImageView) findViewById(R.id.m_image_app_icon);
        patternView = (MaterialLockView) findViewById(R.id.m_pattern_view);
        passwordView = (PasswordRelative) findViewById(R.id.m_password_relative);
        countDownView = (AppLockCountDownView) findViewById(R.id.unlock_count_down_view);
        appNameText = (TextView) findViewById(R.id.m_text_app_name);
        moreButton.setOnClickListener(this);
        // The stored stealth flag is inverted before it is passed on, the same inversion
        // setStealthMode applies; with no stored value the flag reads true, so setInStealthMode
        // gets false.
        patternView.setInStealthMode(!SharePrefUtils.getBoolean(
                context, "key_is_in_stealth_mode", true));
        patternView.setTactileFeedbackEnabled(SharePrefUtils.getBoolean(
                context, "key_is_vibrate_enabled", false));
        patternView
                .setOnPatternListener(new MaterialLockView.PatternListener() {
                    @Override
                    public final void onPatternStart() {
                        // Starting a new pattern cancels a pending clear, so the delayed message
                        // cannot wipe the pattern being drawn.
                        handler.removeMessages(1);
                    }

                    @Override
                    public final void onPatternDetected(List<MaterialLockView.Cell> param, String pattern) {
                        // Runs before the check, so the shared mode is updated even when the
                        // attempt fails.
                        saveModeAndBroadcast();
                        if (LockStateStore.checkPattern(context, pattern)) {
                            if (unlockCallback != null) {
                                unlockCallback.onUnlockSuccess();
                            }
                            EventTracker.track(1037);
                            UnlockedAppStore.markUnlocked(pkgName);
                        } else {
                            TextView view = appNameText;
                            AnimatorSet as = new AnimatorSet();
                            ObjectAnimator ox = ObjectAnimator
                                    .ofFloat(
                                            view,
                                            View.TRANSLATION_X,
                                            new float[] { 0f, 20f, -20f, 20f,
                                                    -20f, 10f, -10f, 5f, -5f,
                                                    3f, -3f, 0f });
                            as.setInterpolator(new LinearInterpolator());
                            as.play(ox);
                            as.setDuration(600);
                            as.start();
                            // Marks the drawn pattern as wrong; the handler message sent below
                            // clears it after 500 ms.
                            patternView.setWrongPattern();
                            ++failCount;
                            passwordView.playErrorShake();
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 500);
                            if (appNameText != null) {
                                int countFinal, colorFinal;
                                // Tries left are shown as 3 - failCount: the first failure formats
                                // 2 and the second 1, both in #ff5151, and from the third failure
                                // on the other message is used in white.
                                switch (failCount) {
                                case 1:
                                case 2:
                                    countFinal = R.string.applock_text_error_more;
                                    colorFinal = Color.parseColor("#ff5151");
                                    break;
                                default:
                                    countFinal = R.string.applock_text_set_password_two_error;
                                    colorFinal = Color.WHITE;
                                    break;
                                }
                                setAppNameText(String.format(Locale.US,
                                        context.getString(countFinal),
                                        String.valueOf(3 - failCount)));
                                appNameText.setTextColor(colorFinal);
                            }
                            // Shows and starts the countdown once failCount reaches 3.
                            updateCountDown();
                            EventTracker.track(1038);
                        }
                    }
                });
        passwordView
                .setOnPassInputLinstener(new PasswordRelative.PasswordInputListener() {
                    @Override
                    public final void onPasswordEntered(String input) {
                        super.onPasswordEntered(input);
                        saveModeAndBroadcast();
                        if (LockStateStore.checkPassword(context, input)) {
                            if (unlockCallback != null) {
                                unlockCallback.onUnlockSuccess();
                            }
                            EventTracker.track(1037);
                            UnlockedAppStore.markUnlocked(pkgName);
                        } else {
                            // Same failure handling as the pattern path; the pad also clears
                            // itself at the end of its own 600 ms shake, besides the clear from
                            // the 500 ms message.
                            ++failCount;
                            passwordView.playErrorShake();
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 500);
                            if (appNameText != null) {
                                int keyFinal, colorFinal;
                                switch (failCount) {
                                case 1:
                                case 2:
                                    keyFinal = R.string.applock_text_error_more;
                                    colorFinal = Color.parseColor("#ff5151");
                                    break;
                                default:
                                    keyFinal = R.string.applock_text_set_password_two_error;
                                    colorFinal = Color.WHITE;
                                    break;
                                }
                                setAppNameText(String.format(Locale.US,
                                        context.getString(keyFinal),
                                        String.valueOf(3 - failCount)));
                                appNameText.setTextColor(colorFinal);
                            }
                            updateCountDown();
                            EventTracker.track(1038);
                        }
                    }

                    @Override
                    public final void onInputCleared() {
                        super.onInputCleared();
                        // The pad reports a clear when a key is pressed on a full or empty buffer;
                        // cancelling the pending message keeps it from wiping the new entry.
                        handler.removeMessages(1);
                    }
                });
        countDownView
                .setCallback(new AppLockCountDownView.CountDownCallback() {
                    @Override
                    public final void onCountDownFinished() {
                        if (countDownView != null)
                            countDownView.setVisibility(View.GONE);
                        // Finishing the countdown hides it and gives the user a fresh set of three
                        // attempts.
                        failCount = 0;
                    }
                });
    }

    public final int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    public final View getBgLayout() {
        return parentView;
    }

    public final void setAppNameText(String name) {
        if (appNameText != null) {
            appNameText.setText(name);
        }
    }

    public final void setIconImg(Drawable icon) {
        if (appIconView != null) {
            appIconView.setImageDrawable(icon);
        }
        // The same icon is passed to the countdown view as well.
        setErrorViewIcon(icon);
    }

    public final void updateCountDown() {
        // Shown when a lockout is reported or failCount is 3 or more; e.g. with failCount 0, a
        // lockout reported by LockStateChecker still shows the countdown.
        if (!LockStateChecker.isLockedOut(context)
                && failCount < 3) {
            countDownView.setVisibility(View.GONE);
        } else {
            countDownView
                    .setVisibility(View.VISIBLE);
            countDownView.startCountDown();
        }
    }

    /**
     * Re-evaluates the countdown when the host shows the view again.
     */
    public final void resume() {
        updateCountDown();
    }

    /**
     * Stops the countdown without hiding it or resetting failCount.
     */
    public final void pause() {
        countDownView.stopCountDown();
    }

    public final void setErrorViewIcon(Drawable icon) {
        if (countDownView != null) {
            countDownView.setIcon(icon);
        }
    }

    public final void setPkgName(String pkg) {
        pkgName = pkg;
    }

    public final void resetFailCount() {
        // failCount is only zeroed when the countdown view exists; the countdown is stopped, but
        // its visibility is left as it was.
        if (countDownView != null) {
            countDownView.stopCountDown();
            failCount = 0;
        }
    }

    /**
     * Only 0 and 1 change visibility; any other value is stored but leaves both inputs as they
     * were.
     */
    public final void setPasswordType(int type) {
        passwordType = type;
        switch (passwordType) {
        case 0:
            patternView.setVisibility(View.VISIBLE);
            passwordView.setVisibility(View.GONE);
            break;
        case 1:
            passwordView.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    public final View getMoreBtnView() {
        return moreButton;
    }

    public final void setUnlockViewCallback(UnlockViewCallback unlockCallback) {
        this.unlockCallback = unlockCallback;
    }

    public final void setStealthMode(boolean status) {
        // Inverted like the constructor's stored flag: true passes false to setInStealthMode.
        patternView.setInStealthMode(status ? false : true);
    }

    public final void setVibrateMode(boolean status) {
        patternView.setTactileFeedbackEnabled(status);
    }

    @Override
    public final void onClick(View v) {
        // Any click counts as interaction, so the shared mode is updated before the more button is
        // checked.
        saveModeAndBroadcast();
        if (v.getId() == R.id.btn_more) {
            if (unlockCallback != null) {
                unlockCallback.onMoreClicked();
            }
        }
    }

    public static interface UnlockViewCallback {
        void onMoreClicked();

        void onUnlockSuccess();

        /**
         * Its return value is passed back from dispatchKeyEvent, so true consumes the back key
         * release.
         */
        boolean onBackKey();

        void onModeChanged();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        saveModeAndBroadcast();
        // 1 is ACTION_UP, 4 is KEYCODE_BACK and 82 is KEYCODE_MENU; key-down events and other keys
        // fall through to the default dispatch.
        if (event.getAction() == 1) {
            switch (event.getKeyCode()) {
            case 4:
                if (unlockCallback != null) {
                    return unlockCallback.onBackKey();
                }
                break;
            case 82:
                // Menu is swallowed whenever a callback is set, without notifying it.
                if (unlockCallback != null) {
                    return true;
                }
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_change_applock");
            // Registered on the context given to the constructor, which is the same one used to
            // unregister in onDetachedFromWindow.
            context.registerReceiver(modeReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            context.unregisterReceiver(modeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch-down anywhere on this view counts as interaction; the event still goes on to
            // the normal handling.
            saveModeAndBroadcast();
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps this view's mode to a stored value (1 to 2, 2 to 1, anything else to 0) and writes it
     * only when it differs from what is stored, so repeated calls broadcast only when the stored
     * value changes. Example: mode 1 with 0 stored writes 2 and broadcasts mode 1; a view created
     * with mode 2 then calls onModeChanged, while this view ignores its own broadcast.
     */
    private void saveModeAndBroadcast() {
        int lastMode = AppLockModeStore.getMode(context);
        int currentMode;

        switch (mode) {
        case 1:
            currentMode = 2;
            break;
        case 2:
            currentMode = 1;
            break;
        default:
            currentMode = 0;
            break;
        }

        // 模式变化时保存新模式并广播通知
        if (lastMode != currentMode) {
            AppLockModeStore.setMode(context, currentMode);
            Intent intent = new Intent(
                    "action_change_applock");
            intent.putExtra("mode", mode);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            saveModeAndBroadcast();
            break;
        }
        // Returning false leaves the event unconsumed, so the more button still gets its click.
        return false;
    }
}
