/*
 * A process-wide image loader: one lazily created instance holds a started Volley RequestQueue
 * with a 5 MB disk cache and an ImageLoader backed by an in-memory LRU bitmap cache. The disk
 * cache lives in a .cleaner directory under external storage, or the app cache directory when the
 * external directory is null. The memory cache counts sizes in kilobytes and holds up to one
 * eighth of the maximum heap.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public final class ImageManager {
	private static Context appContext;
    private static ImageManager instance;

    private RequestQueue requestQueue;
    ImageLoader imageLoader;
    public ImageManager.BitmapLruCache bitmapCache;

    private ImageManager(Context context) {
        // Stored statically by the first getInstance call; contexts passed to later calls are
        // ignored.
        ImageManager.appContext = context;
        requestQueue = getRequestQueue();
        
        bitmapCache = new BitmapLruCache(appContext);
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

	/**
	 * Synchronized so concurrent first calls cannot build two queues.
	 */
	public synchronized static ImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
        }
        return instance;
    }

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Any exception while preparing the directory is swallowed and leaves cache null, and
			// the queue is still built with that value.
			DiskBasedCache cache = null;
            try {
				File sdCacheDir = Environment.getExternalStorageDirectory();
				if (sdCacheDir == null) {
					sdCacheDir = appContext.getCacheDir();
				}
				File cacheLocation = new File(sdCacheDir, ".cleaner");
				if (!cacheLocation.exists()) {
					// The result of mkdir is ignored; the cache is created even if the directory
					// could not be made.
					cacheLocation.mkdir();
				}

                // 1024 * 1024 * 5 bytes is 5 MB.
                cache = new DiskBasedCache(cacheLocation, 1024 * 1024 * 5);
            } catch (Exception e) {}
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }

        return requestQueue;
    }

	public static final class BitmapLruCache implements ImageLoader.ImageCache {
		private Context context = null;

		public LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8192)) {
			@Override
			protected final int sizeOf(String key, Bitmap value) {
				return byteSize(value);
		}

		private int byteSize(Bitmap item) {
			int result;
			if (item == null) {
				result = 0;
			} else {
				// From KitKat the allocation size is used, which can exceed the pixel byte count
				// when a bitmap reuses a larger buffer; an exception falls back to getByteCount.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					try {
						result = item.getAllocationByteCount() / 1024;
					} catch (Exception e) {
						result = item.getByteCount() / 1024;
					}
				else {
					result = item.getByteCount() / 1024;
				}
				// Bitmaps under 1 KB still count as 1, so every entry takes space in the cache.
				if (result <= 0) {
					result = 1;
				}
			}
				return result;
			}
		};

        public BitmapLruCache(Context c) {
            super();
            this.context = c;
        }

        @Override
		public final void putBitmap(String url, Bitmap bitmap) {
			// The first bitmap stored for a URL is kept; later puts for the same URL are dropped.
			// The get also marks that entry as recently used.
			if (getBitmap(url) == null) {
				cache.put(url, bitmap);
			}
        }

        @Override
		public final Bitmap getBitmap(String url) {
            return cache.get(url);
        }
    }
}
