/*
 * Keeps one shared instance whose loader can be swapped at any time, and each load keeps the
 * loader that was current when it started. The view's content description records which path the
 * view should show, and that is how a late result for a reused view is dropped.
 */
package com.android.commonlib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.commonlib.image.source.ImageBytesLoader;

import org.interlaken.common.thread.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows pictures of files in image views: the bytes come from the thumbnail loader in use (the
 * file itself by default), are read and scaled down on a worker thread, and set on the main one
 * when the view still shows that path.
 */
public final class CommonCleanManager {

    /**
     * The longest side, in pixels, that the halving loop brings the sampled image to or under.
     */
    private static final int MAX_SIDE = 512;
    private static CommonCleanManager instance;

    public final ImageBytesLoader defaultThumbnailLoader = new ImageBytesLoader() {
        @Override
        public byte[] loadBytes(String path) {
            File file = new File(path);
            // The buffer is sized from the file length up front. A missing file reports length 0
            // and then fails to open, which returns null.
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    // At end of stream the loop stops early and the partly filled buffer is
                    // returned.
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return bytes;
            } catch (IOException e) {
                return null;
            }
        }
    };

    /**
     * Volatile, so a loader set on one thread is seen by loads started from another.
     */
    private volatile ImageBytesLoader thumbnailLoader = defaultThumbnailLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; the first call creates the instance and later calls return it.
     */
    public static synchronized CommonCleanManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommonCleanManager();
        }
        return instance;
    }

    public void setThumbnailLoader(ImageBytesLoader loader) {
        thumbnailLoader = loader;
    }

    public void displayImage(ImageView imageView, String path) {
        loadImage(imageView, path);
    }

    public void loadImage(final ImageView imageView, final String path) {
        // Read once here, so a later setThumbnailLoader call does not change the loader this task
        // uses.
        final ImageBytesLoader loader = thumbnailLoader;
        imageView.setImageDrawable(null);
        imageView.setContentDescription(path);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(loader.loadBytes(path));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a failed decode, and also a view that has been given another path
                        // since this load began.
                        if (bitmap != null && path.contentEquals(imageView.getContentDescription())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the scaled longest side fits. For a 3000 by 2000 image:
        // 3000, 1500, 750, 375, so inSampleSize ends at 8. Unreadable bytes report sizes of -1, so
        // the loop never runs and the full decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
