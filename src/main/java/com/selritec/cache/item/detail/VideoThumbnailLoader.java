/*
 * Loads thumbnail bytes for a video: it asks ThumbnailUtils for a MINI_KIND frame of the file at
 * path and converts it with BitmapUtils. It returns null when no thumbnail can be made.
 */
package com.selritec.cache.item.detail;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.android.commonlib.image.source.ImageBytesLoader;
import com.android.commonlib.image.util.BitmapUtils;

/**
 *  Thumbnail loader for video type
 */

public final class VideoThumbnailLoader implements ImageBytesLoader {
    @Override
    public final byte[] loadBytes(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return (bitmap != null) ? BitmapUtils.toByteArray(bitmap) : null;
    }
}
