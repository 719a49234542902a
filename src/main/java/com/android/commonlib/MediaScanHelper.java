/*
 * Passes file paths to the system media scanner with no MIME types, so types come from file
 * extensions; null or empty arrays are skipped, and the completion callback does nothing.
 */
package com.android.commonlib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanHelper {
    public static void scanFiles(Context ctx, String[] filePaths) {
        if (filePaths != null && filePaths.length != 0) {
            MediaScannerConnection.scanFile(ctx, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(String path, Uri uri) {
                }
            });
        }

    }
}
