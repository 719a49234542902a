/*
 * Builds its layout in code and counts stopped apps: setDatas sets the total, each showText counts
 * one, and reaching the total calls onReady on the callback, which must be set first to hear it.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririx.clean.R;

import java.util.List;

/**
 * The window shown over the screen while a boost stops apps: how many are done and which one.
 */
public class MemoryBoostView implements BoostView2 {

    final LinearLayout view;
    final TextView title;
    final TextView progressText;
    final TextView appText;
    private BoostViewCallback callback;
    private int total;
    private int cleaned;

    public MemoryBoostView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xEE0D47A1);
        title = new TextView(context);
        title.setText(R.string.boost_window_title);
        title.setTextColor(0xFFFFFFFF);
        progressText = new TextView(context);
        progressText.setTextColor(0xFFFFFFFF);
        appText = new TextView(context);
        appText.setTextColor(0xFFBBDEFB);
        view.addView(title);
        view.addView(progressText);
        view.addView(appText);
    }

    @Override
    public void setBoostViewCallback(BoostViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Resets only the count; the total from setDatas stays.
        cleaned = 0;
    }

    @Override
    public void onProgress(int current, int total) {
        // current is 0-based, so the first app reads 1 / total.
        progressText.setText((current + 1) + " / " + total);
    }

    @Override
    public void onFinish(boolean accelerateEnabled) {
        if (callback != null) {
            // Reports true whatever accelerateEnabled says.
            callback.onFinished(true);
        }
    }

    /** An app was stopped; once all are, the window may go. */
    @Override
    public void showText(String text) {
        appText.setText(text);
        cleaned++;
        // With total 3 the third call fires onReady, and any later call fires it again since the
        // count is never capped.
        if (cleaned >= total && callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void setDatas(List<String> datas) {
        total = datas == null ? 0 : datas.size();
        cleaned = 0;
        // An empty or null list has nothing to wait for, so onReady fires at once.
        if (total == 0 && callback != null) {
            callback.onReady();
        }
    }

    @Override
    public View getBoostView() {
        return view;
    }

    @Override
    public void setHoldScreen(boolean hold) {
        // Keeps the display on while the window is attached and hold is true.
        view.setKeepScreenOn(hold);
    }
}
