/*
 * A non-cancelable dialog with Exit and Retry buttons that pass each click to the public listener,
 * plus a Countdown for the lockout. Once started, the Countdown records a lockout through
 * LockStateChecker and reads the remaining time again every second on the main thread. While time
 * remains, the message shows whole seconds left and Retry stays disabled. At zero the lockout is
 * cleared, the message changes to its over text and Retry is enabled.
 */
package com.sellelia.aar.applock.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.lock.LockStateChecker;

import java.util.Locale;

/**
 * Shown after three wrong tries: counts the lockout down, then lets the user try again.
 */
public class SecurityDialog extends Dialog {

    public interface SecurityDialogListener {
        void onRetry();

        void onExit();
    }

    /**
     * Clicks do nothing until this is set.
     */
    public SecurityDialogListener listener;
    /**
     * Inner class, so each tick writes to this dialog's own message and Retry views.
     */
    public final Countdown countdown = new Countdown();

    private final TextView messageView;
    private final Button retryButton;

    public SecurityDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.applock_custom_dialog);
        setCancelable(false);
        messageView = (TextView) findViewById(R.id.dialog_message);
        Button exitButton = (Button) findViewById(R.id.btn_left);
        retryButton = (Button) findViewById(R.id.btn_right);
        exitButton.setText(R.string.applock_lockout_exit);
        retryButton.setText(R.string.applock_lockout_retry);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * Ticks the lockout down each second; Retry opens when it has run out.
     */
    public final class Countdown implements Runnable {

        /**
         * Posts ticks to the main looper, so run always updates views on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void start() {
            LockStateChecker.startLockout(getContext());
            // Drops any pending tick, so calling start again never runs two tick chains at once.
            handler.removeCallbacks(this);
            run();
        }

        public void pause() {
            handler.removeCallbacks(this);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // The time left comes from LockStateChecker on every tick, not from a local count, so
            // late ticks cause no drift.
            long left = LockStateChecker.getRemainingMillis(getContext());
            if (left > 0) {
                // Rounds up to whole seconds: 1500 ms shows 2, and 1 ms still shows 1 rather than
                // 0.
                messageView.setText(String.format(Locale.US,
                        getContext().getString(R.string.applock_lockout_message), (left + 999) / 1000));
                retryButton.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                // Reached only when nothing is left, so no further tick is posted and the chain
                // ends here.
                LockStateChecker.clearLockout(getContext());
                messageView.setText(R.string.applock_lockout_over);
                retryButton.setEnabled(true);
            }
        }
    }
}
