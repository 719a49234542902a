/*
 * Builds an icon above a line of text and, once started, rewrites the text every second from the
 * remaining lockout time. The time is held by LockStateChecker, not by the view, so each tick
 * reads it fresh. When the time runs out, it clears the lockout and calls the callback once.
 */
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.lock.LockStateChecker;

import java.util.Locale;

/**
 * Covers the unlock pad during a lockout and counts it down.
 */
public class AppLockCountDownView extends LinearLayout implements Runnable {

    public interface CountDownCallback {
        void onCountDownFinished();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView iconView;
    private final TextView textView;
    private CountDownCallback callback;

    public AppLockCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Because the view is clickable, it takes the touches aimed at the pad it covers.
        setClickable(true);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void startCountDown() {
        LockStateChecker.startLockout(getContext());
        // Dropping any pending tick before running stops two loops from ticking at once.
        handler.removeCallbacks(this);
        run();
    }

    public void stopCountDown() {
        // Only stops the ticks; the lockout that startCountDown began stays stored.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        long left = LockStateChecker.getRemainingMillis(getContext());
        if (left > 0) {
            textView.setText(String.format(Locale.US,
                    getContext().getString(R.string.applock_lockout_message), (left + 999) / 1000));
            handler.postDelayed(this, 1000);
        } else {
            LockStateChecker.clearLockout(getContext());
            if (callback != null) {
                callback.onCountDownFinished();
            }
        }
    }
}
