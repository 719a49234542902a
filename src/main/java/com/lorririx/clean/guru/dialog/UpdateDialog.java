/*
 * Builds a non-cancelable dialog from the update_dialog layout and exposes its title, message,
 * confirm, close and image views so callers can fill them and attach click handlers. Both setTitle
 * overloads write into the layout's own title view rather than the window title.
 */
package com.lorririx.clean.guru.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;

public final class UpdateDialog extends Dialog {

    TextView titleText;
    public TextView messageText;
    public TextView confirmButton = null;
    public View closeViewLayout = null, closeButton = null;
    public ImageView dialogImage = null;
    public  Bitmap dialogBitmap = null;

    public UpdateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.update_dialog);
        titleText = (TextView) findViewById(R.id.update_dialog_title_tv);
        messageText = (TextView) findViewById(R.id.update_dialog_message);
        closeButton = findViewById(R.id.btn_close);
        confirmButton = (TextView)findViewById(R.id.btn_right);
        dialogImage = (ImageView) findViewById(R.id.simple_dialog_imageview);
        closeViewLayout = findViewById(R.id.btn_close_view);

        // Back presses and outside touches will not dismiss the dialog, so a caller must dismiss
        // it from a button handler.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public final void setTitle(int titleId) {
        titleText.setText(titleId);
    }

}
