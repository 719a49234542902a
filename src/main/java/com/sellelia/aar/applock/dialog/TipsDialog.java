/*
 * Shows the applock_custom_dialog layout with one message and two buttons whose text and click
 * handling the caller sets. A button click does not dismiss the dialog by itself, so each listener
 * must dismiss it when it should close.
 */
package com.sellelia.aar.applock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

/**
 * A message with a no (left) and a yes (right) button.
 */
public class TipsDialog extends Dialog {

    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;

    /**
     * Views are looked up right after setContentView, so the setters can be called before show().
     */
    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.applock_custom_dialog);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        leftButton.setText(resId);
        leftButton.setOnClickListener(listener);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        rightButton.setText(resId);
        rightButton.setOnClickListener(listener);
    }
}
