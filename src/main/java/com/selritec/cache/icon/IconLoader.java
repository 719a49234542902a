/*
 * Loads an icon once and shares it through a static cache of 100 entries keyed by the source's
 * key, so every IconLoader in the process reuses the same drawables. The IconProvider overload
 * wraps the app as an IconSource keyed by package name. The source gets the drawable before the
 * view shows it.
 */
package com.selritec.cache.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * Loads icons into image views, keeping the last ones used by key.
 */
public class IconLoader {

    private static final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(100);

    private final Context context;

    public IconLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final IconProvider app, ImageView imageView) {
        load(new IconSource() {
            @Override
            public String getKey() {
                return app.getPackageName();
            }

            @Override
            public void setDrawable(Drawable drawable) {
                app.setIcon(drawable);
            }

            @Override
            public Drawable loadDrawable(Context context) {
                return app.loadIcon(context);
            }
        }, imageView);
    }

    public void load(IconSource source, ImageView imageView) {
        Drawable drawable = cache.get(source.getKey());
        // A null drawable is not cached, so a failed load is tried again on the next call, and the
        // view keeps whatever image it had.
        if (drawable == null) {
            drawable = source.loadDrawable(context);
            if (drawable != null) {
                cache.put(source.getKey(), drawable);
            }
        }
        if (drawable != null) {
            source.setDrawable(drawable);
            imageView.setImageDrawable(drawable);
        }
    }
}
