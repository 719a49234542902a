package org.guru.openapi;

import android.content.Context;

/** Stand-in for the maker's update library (not here): how it shows a toast. */
public abstract class ToastCallback {

    public abstract void showToast(Context context, String msg);
}
