/*
 * Builds a two-button dialog from texts fixed at construction and fills its views in onCreate, so
 * showWarning must be set before the dialog is first shown. A click on OK goes to onConfirm and a
 * click on the other button to onCancel. When a listener is set, neither click closes the dialog,
 * so closing is up to the listener. Every dismissal reports onClose.
 */
package com.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorririx.clean.R;

/**
 * A yes/no dialog with a title, a description, an optional warning line and two buttons; the
 * listener hears each button and the dialog closing.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    /** Shows the warning line when set before the dialog is shown. */
    public boolean showWarning;
    private final CharSequence title;
    private final CharSequence desc;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private OnButtonClickListener listener;

    public ConfirmDialog(Context context, CharSequence title, CharSequence desc, CharSequence cancelText,
                         CharSequence confirmText) {
        super(context);
        this.title = title;
        this.desc = desc;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_dialog_desc)).setText(desc);
        // showWarning is read only here, when the dialog is created, so changing it afterwards has
        // no effect on the line.
        findViewById(R.id.confirm_dialog_warning).setVisibility(showWarning ? View.VISIBLE : View.GONE);
        TextView cancel = (TextView) findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_ok);
        confirm.setText(confirmText);
        confirm.setOnClickListener(this);
        // onClose fires on every dismissal, including one that the listener triggers from
        // onConfirm or onCancel, so a listener can hear both a button and the close.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button just closes the dialog.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.confirm_dialog_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
