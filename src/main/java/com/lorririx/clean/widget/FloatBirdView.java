/*
 * A floating overlay view that tells taps, long presses and drags apart and reports each through
 * FloatBirdCallback. A press starts a 500 ms long-press timer; moving more than 20 px on either
 * axis turns the gesture into a drag, cancels the timer and moves the shared window layoutParams
 * with the finger. Release reports a drop after a drag, or a click when neither a drag nor a long
 * press happened. This class writes layoutParams but does not itself hand them to a WindowManager;
 * it reports each move through onDragStateChanged(false).
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonlib.utils.StatusBarUtils;
import com.lorririx.clean.R;

public final class FloatBirdView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Zero means not fetched yet; getStatusBarHeight fills it lazily.
     */
    private int statusBarHeight;
    private TextView memoryText;
    private Context context;
    private FloatBirdCallback callback;
    /**
     * Image size from dimension resources, truncated to whole pixels.
     */
    public int displayHeight;
    public int displayWidth;
    private int screenWidth;
    /**
     * Shared with the code that created the view, so the x and y written during a drag are visible
     * to that code.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Latches true once the drag threshold is crossed and stays true until the next ACTION_DOWN.
     */
    private boolean dragging;
    /**
     * Whether the view's x lay in the left half of the screen at press time; it selects the
     * horizontal adjustment applied while dragging.
     */
    private boolean onLeftSide;
    private int deltaX;
    private int deltaY;
    private int downRawX;
    private int downRawY;
    private int startY;
    private int startX;
    private boolean longPressFired;

    public interface FloatBirdCallback {
        void onPressDown(int xOnScreen);
        void onClick();
        void onDragStateChanged(boolean drop);
        void onLongPress();
		void onOrientationChanged(int orientation);
    }

    public FloatBirdView(Context context, WindowManager.LayoutParams params,
                         int screenWidth, FloatBirdCallback callback) {
        super(context);

        this.context = context;
        this.layoutParams = params;
        this.screenWidth = screenWidth;
        this.callback = callback;

        displayHeight = (int) this.context.getResources().getDimension(R.dimen.float_bird_img_height);
        displayWidth = (int) this.context.getResources().getDimension(R.dimen.float_bird_img_width);
        statusBarHeight = getStatusBarHeight();

        View rootView = inflate(this.context, R.layout.layout_boost_float, this);
        memoryText = (TextView) rootView.findViewById(R.id.boost_float_bird_img_bubble_text);

        // The view listens to its own touches; onTouch returns false, so normal touch dispatch
        // still continues.
        setOnTouchListener(this);
    }

    public final int getDisplayHeight() {
        return displayHeight;
    }

    public final int getDisplayWidth() {
        return displayWidth;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Example: with screenWidth 1080 and x 900, 900 < 540 is false, so the view counts
                // as on the right side.
                onLeftSide = layoutParams.x < screenWidth / 2;
                downRawX = rawX;
                downRawY = rawY;
                startX = layoutParams.x;
                startY = layoutParams.y;
                deltaX = 0;
                deltaY = 0;
                if (callback != null) {
                    callback.onPressDown(rawX);
                }
                dragging = false;
                longPressFired = false;
                longPressHandler.removeMessages(1);
                // Any earlier long-press message is removed first, so only one timer is pending
                // per press.
                longPressHandler.sendEmptyMessageDelayed(1, 500L);
                break;
            }
            case MotionEvent.ACTION_UP: {
                longPressHandler.removeMessages(1);
                onLeftSide = layoutParams.x < screenWidth / 2;
                // A drag ends as a drop, and a long press that already fired suppresses the click.
                if (dragging) {
                    notifyDragState(true);
                } else {
                    if (!longPressFired) {
                        if (callback != null) {
                            callback.onClick();
                        }
                    }
                }
                longPressFired = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the press point, not from the previous move, so the
                // position is always startX/startY plus the total finger offset.
                deltaX = rawX - downRawX;
                deltaY = rawY - downRawY;

                if (!dragging) {
                    // Example: moves of 15 px right and 18 px down stay a press; a further move to
                    // 21 px on either axis starts the drag.
                    int sensitivity = 20;
                    dragging = Math.abs(deltaX) > sensitivity
                            || Math.abs(deltaY) > sensitivity;
                }
                if (dragging) {
                    longPressHandler.removeMessages(1);

                    layoutParams.x = startX + deltaX;
                    layoutParams.y = startY + deltaY;
                    if (!onLeftSide) {
                        // For a press that started on the right half, half of displayHeight is
                        // subtracted from x, e.g. startX 900, deltaX -100 and displayHeight 120
                        // give x 740.
                        layoutParams.x = layoutParams.x - displayHeight / 2;
                    }
                    notifyDragState(false);
                }
                break;
            }
        }

        return false;
    }

    /**
     * A field-initialised Handler, created before the constructor body runs and bound to the
     * looper of the thread constructing the view; message 1 is the long-press timer.
     */
    private Handler longPressHandler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    longPressFired = true; // suppresses the click on release
                    if (callback != null) {
                        callback.onLongPress();
                    }
                    break;
            }
        }
    };

    public final void setMemery(float memory) {
        if (memoryText != null) {
            // Takes a fraction and shows a truncated percentage, e.g. 0.456 becomes "45%".
            memoryText.setText((int) (memory * 100) + "%");
        }
    }

    private void notifyDragState(boolean drop) {
        if (callback != null) {
            callback.onDragStateChanged(drop);
        }
    }

    public final int getStatusBarHeight() {
    	// Re-queried on each call while the stored height is still 0.
    	if (statusBarHeight == 0) {
    		statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
    	}
    	return statusBarHeight;
    }
    
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (callback != null) {
    		callback.onOrientationChanged(newConfig.orientation);
    	}
    }
}
