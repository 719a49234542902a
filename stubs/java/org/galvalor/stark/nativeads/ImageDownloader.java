package org.galvalor.stark.nativeads;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the native-ad SDK's image preload: no network here, so a download fails.
 */
public final class ImageDownloader {

    public interface DownloadListener {
        void onSuccess(ArrayList<NativeImage> results);

        void onFailure(NativeErrorCode errorCode);
    }

    public static void download(Context context, ArrayList<String> urls, DownloadListener listener) {
        listener.onFailure(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
    }
}
