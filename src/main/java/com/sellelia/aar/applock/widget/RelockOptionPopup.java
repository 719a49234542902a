/*
 * Puts an inflated content view holding two option views in a focusable popup sized to its
 * content. A tap on either option goes to the public listener, along with that option's own text.
 * With no listener set, taps do nothing.
 */
package com.sellelia.aar.applock.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

/**
 * The two relock choices: after the app is left, or after the screen goes off.
 */
public class RelockOptionPopup extends PopupWindow implements View.OnClickListener {

    public interface OnRelockOptionSelectedListener {
        void onScreenOffSelected(String text);

        void onExitSelected(String text);
    }

    public OnRelockOptionSelectedListener listener;

    public RelockOptionPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        contentView.findViewById(R.id.popupwindow_setting_lock_after_exit).setOnClickListener(this);
        contentView.findViewById(R.id.popupwindow_setting_lock_after_screenoff).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The clicked view is cast to TextView, so both option views must be TextViews; their
        // shown text is passed on as is.
        String text = ((TextView) v).getText().toString();
        if (v.getId() == R.id.popupwindow_setting_lock_after_exit) {
            listener.onExitSelected(text);
        } else {
            listener.onScreenOffSelected(text);
        }
    }
}
