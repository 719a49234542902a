/*
 * Builds a dialog from the custom_dialog layout with a title, a message, left and right text
 * buttons and a close view, all looked up once in the constructor and kept in protected fields.
 * Callers set the text and attach click listeners through the setters after construction. The
 * buttons always get fixed label strings, and only their listeners vary.
 */
package com.lorririx.clean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;

/**
 * 通用提示对话框
 */
public final class CommonDialog extends Dialog {

    protected TextView mTextBntLeft = null;
    protected TextView mTextBntCenter;
    protected View mTitleBar;
    protected TextView mTextTitle, mTextMessage;
    protected View mExitButton;

    public CommonDialog(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The byte parameter only tells this constructor apart from the public one; the views are
     * found right after setContentView, so the setters work before show.
     */
    private CommonDialog(Context context, byte unused) {
        super(context, R.style.dialog);
        setContentView(R.layout.custom_dialog);
        mTitleBar = findViewById(R.id.dialog_layout);
        mTextTitle = (TextView) findViewById(R.id.dialog_title);
        mTextMessage = (TextView) findViewById(R.id.dialog_message);
        mTextBntCenter = (TextView) findViewById(R.id.btn_right);
        mTextBntLeft = (TextView) findViewById(R.id.btn_left);
        mExitButton = findViewById(R.id.btn_close);
        setCancelable(true);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置默认提示消息内容
     */
    public void setDefaultMessage() {
        mTextMessage.setText(R.string.slm_dialog_default_alert);
    }

    @Override
    public void setTitle(CharSequence text) {
        mTextTitle.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        // Unlike setTitle(CharSequence), this overload skips the call when the title view is null.
        if (mTextTitle != null)
            mTextTitle.setText(resId);
    }

    public void setRightButton(View.OnClickListener listener) {
        mTextBntCenter.setText(R.string.dialog_complete);
        mTextBntCenter.setOnClickListener(listener);
    }

    public void setLeftButton(View.OnClickListener listener) {
        mTextBntLeft.setText(R.string.cancel);
        mTextBntLeft.setOnClickListener(listener);
    }
}
