/*
 * Holds the Context and View shared by every expandable-list holder; subclasses pass both through
 * the constructor.
 */
package com.android.commonlib.widget.expandable.holder;

import android.content.Context;
import android.view.View;

/**
 * BaseHolder中包含一些通用逻辑,例如context等
 */

public class BaseHolder {
    public Context context;
    public View view;

    public BaseHolder(Context context, View view) {
        this.context = context;
        this.view = view;
    }
}
