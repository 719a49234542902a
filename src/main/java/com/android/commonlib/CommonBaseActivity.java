/*
 * On API level 19 and later, makes the status bar translucent and draws a colored view of
 * status-bar height above the activity's content. Both setContentView overloads wrap the content
 * in a vertical LinearLayout whose first child is that view, and below level 19 they set the
 * content unchanged. setStatusBarColor and hideStatusBar act on the view kept in statusBarView, so
 * they do nothing until a setContentView call on level 19 or later has built it.
 */
package com.android.commonlib;

import android.view.WindowManager;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.commonlib.utils.StatusBarUtils;

public class CommonBaseActivity extends Activity {
    public CommonBaseActivity() {
    }

    private static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    protected View statusBarView;

    @Override
    protected void onCreate(Bundle bundle) {
        if (isKitKatOrLater()) {
            // Translucent status bar; a colored view is drawn in its place.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The window flag is added before super.onCreate, so it is already set when subclasses
        // later set their content.
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (isKitKatOrLater()) {
            ViewGroup container = this.createStatusBarLayout();
            // Inflating with attachToRoot true places the layout below the status bar view and
            // sizes its root with LinearLayout params.
            LayoutInflater.from(this).inflate(layoutResId, container, true);
            super.setContentView(container);
        } else {
            super.setContentView(layoutResId);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isKitKatOrLater()) {
            ViewGroup container = this.createStatusBarLayout();
            // Weight 1 gives the content the height left below the fixed-height status bar view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            container.addView(view, params);
            super.setContentView(container);
        } else {
            super.setContentView(view);
        }
    }

    private ViewGroup createStatusBarLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(1);
        // Each call builds a new view, so a color set earlier is replaced here by the default one.
        this.statusBarView = new View(this);
        this.setStatusBarColor(this.getResources().getColor(R.color.default_color_status_bar));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
        layout.addView(this.statusBarView, params);
        return layout;
    }

    public final void setStatusBarColor(int color) {
        if (this.statusBarView != null) {
            this.statusBarView.setBackgroundColor(color);
        }

    }

    public final void hideStatusBar() {
        if (this.statusBarView != null) {
            this.statusBarView.setVisibility(View.GONE);
        }

    }
}
