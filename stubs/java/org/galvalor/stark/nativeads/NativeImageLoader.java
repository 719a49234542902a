package org.galvalor.stark.nativeads;

import android.widget.ImageView;

/**
 * Stand-in for the native-ad SDK's image loader: there is no network here, so nothing is loaded.
 */
public final class NativeImageLoader {

    public static void a(String url, ImageView imageView) {
    }

    public static void load(String url, ImageView imageView) {
        a(url, imageView);
    }
}
