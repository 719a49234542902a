/*
 * Process-wide singleton holding window parameters for a floating overlay and a height threshold
 * that separates a real screen-height change from small jitter. Its nested OverlayView compares
 * old and new heights in onSizeChanged. A change larger than the threshold sets or clears
 * isLandscape, and when that value flips, BoostFloatService is asked to show the float. A
 * configuration change recomputes the threshold and skips the next size callback.
 */
package com.lorririx.clean.ui;

import com.android.commonlib.utils.StatusBarUtils;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;


import org.interlaken.common.utils.ServiceUtils;

public class OverlayWindowManager {
    private static OverlayWindowManager instance = null;
    Context context = null;
    WindowManager windowManager = null;
    LayoutParams layoutParams = null;
    View overlayView = null;
    /**
     * Default kept until the display metrics are read.
     */
    private int screenHeight = 480;
    /**
     * Minimum height change in pixels treated as a layout flip; updateHeightThreshold recomputes
     * it from the display height and the status bar.
     */
    int heightThreshold = 30;
    boolean isVisible = false;
    boolean isLandscape = false;

    private OverlayWindowManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) ServiceUtils.getSystemService(context, "window");
        this.layoutParams = new LayoutParams();
        // Width 0 with height -1, which is MATCH_PARENT, gives a zero-width strip at the top left
        // that spans the full height, so its height follows the screen.
        this.layoutParams.width = 0;
        this.layoutParams.height = -1;
        this.layoutParams.x = 0;
        this.layoutParams.type = LayoutParams.TYPE_PHONE;
        // The overlay never takes focus or input-method focus, and touches outside it pass to the
        // windows behind.
        this.layoutParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;

        this.layoutParams.format = PixelFormat.TRANSPARENT;
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        updateHeightThreshold();
    }

    static final class OverlayView extends View {
        boolean skipNextSizeChange = false;

        public OverlayView(Context context) {
            super(context);
        }

        @Override
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (this.skipNextSizeChange) {
                this.skipNextSizeChange = false;
                return;
            }

            OverlayWindowManager overlayWindowManager = getInstance(getContext());
            // Zero heights are ignored. A shrink beyond the threshold sets isLandscape and a
            // growth beyond it clears it. For example, with a threshold of 240, a drop from 1920
            // to 1080 (delta 840) sets the flag.
            if (oldh != 0 && h != 0) {
                int deltaY = Math.abs(oldh - h);
                boolean preValue = overlayWindowManager.isLandscape;
                if (deltaY > overlayWindowManager.heightThreshold) {
                    if (oldh > h) {
                        overlayWindowManager.isLandscape = true;
                    } else {
                        overlayWindowManager.isLandscape = false;
                    }

                    if (preValue != overlayWindowManager.isLandscape) {
                        BoostFloatService.requestShowFloat(overlayWindowManager.context);
                    }
                }
            }
        }

        @Override
        protected final void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            OverlayWindowManager.refresh(getContext());
            this.skipNextSizeChange = true;
        }
    }

    /**
     * The threshold is one eighth of the screen height, never below the status bar height plus 2.
     * For example, 1920 px with a 72 px bar gives max(240, 74) = 240. If reading the metrics
     * throws, the floor alone is used.
     */
    private void updateHeightThreshold() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        int delta = statusBarHeight + 2;
        try {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            screenHeight = displayMetrics.heightPixels;

            int threshold = screenHeight / 8;
            if (threshold <= delta) {
                threshold = delta;
            }
            heightThreshold = threshold;
        } catch (Exception e) {
            heightThreshold = delta;
        }
    }

    static void refresh(Context context) {
        OverlayWindowManager overlayWindowManager = getInstance(context);
        overlayWindowManager.updateHeightThreshold();
    }

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored. The null check runs under the class lock, so only one instance is created.
     */
    public static OverlayWindowManager getInstance(Context context) {
        synchronized (OverlayWindowManager.class) {
            if (instance == null) {
                instance = new OverlayWindowManager(context);
            }
        }
        return instance;
    }
}
