package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the native-ad SDK's image: its address (no picture is downloaded here).
 */
public class NativeImage {
    /** Its address. */
    public String b;
    /** The same address, long spelling. */
    public String url;

    public NativeImage(String url) {
        this.url = url;
        this.b = url;
    }

    /** The loaded picture; none is ever loaded here. */
    public Drawable a() {
        return null;
    }
}
