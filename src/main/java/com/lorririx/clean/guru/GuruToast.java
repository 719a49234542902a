/*
 * Routes toast requests from the upgrade SDK to DialogUtils.showToast, passing the context and
 * message through unchanged.
 */
package com.lorririx.clean.guru;

import android.content.Context;

import com.lorririx.clean.helper.DialogUtils;

import org.guru.openapi.ToastCallback;

public class GuruToast extends ToastCallback {

    @Override
    public final void showToast(Context context, String msg) {
        DialogUtils.showToast(context, (CharSequence) msg);
    }
}
