package com.selritec.util.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a file in the app that views its kind, through the app's file provider; nothing happens
 * when no app takes it.
 */
public final class FileOpener {

    public static void openVideo(Activity activity, String path) {
        open(activity, new File(path), "video/*");
    }

    public static void openAudio(Activity activity, String path) {
        open(activity, new File(path), "audio/*");
    }

    public static void openFile(Activity activity, File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        open(activity, file, type != null ? type : "*/*");
    }

    private static void open(Activity activity, File file, String type) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No viewer for this kind of file.
        }
    }
}
