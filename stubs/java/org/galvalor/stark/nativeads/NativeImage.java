package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the native-ad SDK's image: its address, and the picture once downloaded.
 */
public class NativeImage {
    /** Its address. */
    public String b;
    /** The same address, long spelling. */
    public String url;
    private Drawable drawable;

    public NativeImage(String url) {
        this.url = url;
        this.b = url;
    }

    /** The loaded picture; none is ever loaded here. */
    public Drawable a() {
        return drawable;
    }
}
