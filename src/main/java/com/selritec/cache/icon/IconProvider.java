package com.selritec.cache.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An app whose icon a list shows: found by package name and loaded on demand.
 */
public interface IconProvider {

    String getPackageName();

    void setIcon(Drawable drawable);

    Drawable loadIcon(Context context);
}
