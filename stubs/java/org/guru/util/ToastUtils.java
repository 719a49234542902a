package org.guru.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.guru.GuruOptions;
import org.guru.GuruSdk;

/**
 * Stand-in for the maker's update library (not here): a toast on the main thread, through the
 * app's toast callback when its options name one.
 */
public final class ToastUtils {

    public static void show(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GuruOptions options = GuruSdk.getInstance().options;
                try {
                    if (options != null && options.toastClass != null) {
                        options.toastClass.newInstance().showToast(context, text);
                        return;
                    }
                } catch (Exception ignored) {
                }
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
