package com.selritec.cache.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Something whose icon {@link IconLoader} loads and caches under its key.
 */
public interface IconSource {

    String getKey();

    void setDrawable(Drawable drawable);

    Drawable loadDrawable(Context context);
}
