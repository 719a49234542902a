/*
 * Base view holder that stores the Context used for resource strings. Subclasses get a
 * null-tolerant getString that formats only when arguments are passed.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemHolder extends RecyclerView.ViewHolder implements Bindable {

    protected Context context;

    public BaseItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Returns null when the context or its resources are null; with no arguments the resource text
     * is returned unformatted, otherwise it is formatted with formatArgs.
     */
    protected final String getString(int resId, Object... formatArgs) {
        String result = null;
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                result = formatArgs.length == 0
                        ? res.getString(resId)
                        : res.getString(resId, formatArgs);
            }
        }
        return result;
    }
}
