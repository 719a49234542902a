/*
 * Shows the inflated authorization layout as a full-window overlay through WindowManager and takes
 * it down on a touch, a back key, a screen-state change to 0, or a home or recent-apps press
 * reported by HomeKeyWatcher. show() adds the view and registers the watcher with the listener
 * field, and dismiss() removes the view and unregisters the watcher. Both methods test the private
 * shown flag, which the overridden isShown() returns, so repeated show or dismiss calls do not add
 * or remove the view twice.
 */
package com.lorririx.clean.ui;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorririx.clean.R;
import com.lorririx.global.utils.OverlayUtils;

import org.interlaken.common.utils.ServiceUtils;

public final class AuthorizationWindowView extends FrameLayout {
    /**
     * Filled once in the constructor and reused for every addView call.
     */
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final Handler handler = new Handler();
    private boolean shown;
    private WindowManager windowManager;

    public AuthorizationWindowView(Context context) {
        super(context);
        this.windowManager = (WindowManager) ServiceUtils.getSystemService(context, "window");
        LayoutInflater.from(context).inflate(R.layout.authorization_window, this);

        this.layoutParams.height = -1;
        this.layoutParams.width = -1;
        this.layoutParams.format = -2;
        this.layoutParams.gravity = 48;
        this.layoutParams.type = OverlayUtils.getOverlayWindowType(false);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the view's bounds reach the windows behind it,
        // and FLAG_WATCH_OUTSIDE_TOUCH still reports them here as outside events, so the touch
        // listener below fires for them too.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Focusable in touch mode so the view can receive key events, which the key listener and
        // onKeyDown rely on.
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == 4) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so onKeyDown may call dismiss()
                // again, which then does nothing because shown is already false.
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Any touch, inside or outside, closes the overlay and is consumed.
                return true;
            }
        });
        // The helper field's null initializer runs before this constructor body, so this
        // assignment is the value that stays, even though the field is declared further down.
        helper = new HomeKeyWatcher(context);
    }

    @Override
    public final boolean onKeyDown(int paramInt, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }

        return super.onKeyDown(paramInt, event);
    }

    public final void show() {
        if (!isShown()) {
            try {
                this.windowManager.addView(this, this.layoutParams);
            } catch (Exception e) {
            }
        }
        this.shown = true;
        // The watcher gets the listener before register(), so the first home or recent-apps press
        // already reaches it.
        this.helper.listener = this.listener;
        this.helper.register();
    }

    public final void dismiss() {
        // A pending dismissRunnable is cancelled before the flag check, so it cannot fire after
        // this call.
        this.handler.removeCallbacks(this.dismissRunnable);
        if (isShown()) {
            try {
                this.windowManager.removeView(this);
            } catch (Exception e) {
            }
            this.shown = false;
            // The watcher is unregistered and its listener cleared only when the overlay was
            // shown, matching the registration in show().
            this.helper.unregister();
            this.helper.listener = null;
        }
    }

    @Override
    public final boolean isShown() {
        // Reports the flag rather than the view's visibility, so show and dismiss track whether
        // this class added the view to WindowManager.
        return this.shown;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending dismissRunnable so it does not run against a detached view.
        this.handler.removeCallbacks(this.dismissRunnable);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (0 == screenState)
            dismiss();
    }

    private HomeKeyWatcher helper = null;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public final void run() {
            dismiss();
        }
    };

    /**
     * Both callbacks check isShown before dismissing, although dismiss() also ignores calls when
     * the overlay is not shown.
     */
    private HomeKeyWatcher.Listener listener = new HomeKeyWatcher.Listener() {

        @Override
        public final void onHomeKeyPressed() {
            if (AuthorizationWindowView.this.isShown()) {
                AuthorizationWindowView.this.dismiss();
            }
        }

        @Override
        public final void onRecentAppsPressed() {
            if (AuthorizationWindowView.this.isShown()) {
                AuthorizationWindowView.this.dismiss();
            }
        }
    };
}
