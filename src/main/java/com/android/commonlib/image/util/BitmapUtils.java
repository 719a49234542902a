/*
 * Encodes a bitmap as PNG into a new byte array; PNG is lossless, so the quality value 100 has no
 * effect.
 */
package com.android.commonlib.image.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the image loader.
 */
public final class BitmapUtils {

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
