package com.android.commonlib.image.source;

/**
 * Gives the bytes of the picture to show for a path, or null when there is none.
 */
public interface ImageBytesLoader {
    byte[] loadBytes(String path);
}
