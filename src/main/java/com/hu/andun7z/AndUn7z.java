/*
 * Unpacks an archive shipped in the app's assets into a folder on disk. extractFromAssets first
 * has copyAssetToFile copy the asset byte for byte to a temporary file inside the target folder.
 * It then has unzip load the native library and run the native un7zip routine on that file. The
 * temporary file is deleted once the native step has run.
 */
package com.hu.andun7z;

import android.content.Context;

import com.common.nativelib.loader.NativeLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AndUn7z {
    public static boolean extractFromAssets(Context context, String assetFileName, String targetFolderPath) {
        boolean ret = false;
        File targetFolder = new File(targetFolderPath);
        if (!targetFolder.exists() || !targetFolder.isDirectory()) {
            targetFolder.mkdirs();
        }

        // The temporary name joins the current millisecond and thread id, as in
        // "/data/out/.temp1700_12", so two threads copying into the same folder get different
        // files.
        String zipFilePath = targetFolderPath + File.separator + ".temp" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
        try {
            copyAssetToFile(context, assetFileName, zipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }

        int result = unzip(context, zipFilePath, targetFolderPath);
        // Only a zero result from unzip counts as success, and unzip returns zero whenever un7zip
        // returns without throwing.
        if (result == 0) {
            ret = true;
        }
        new File(zipFilePath).delete();
        return ret;
    }

    private static void copyAssetToFile(Context context, String assetFileName, String targetFilePath)
            throws Exception {
        InputStream inputStream = context.getAssets().open(assetFileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(targetFilePath);
            try {
                byte[] buffer = new byte[16384];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    private static int unzip(Context context, String zipFilePath, String targetFolderPath) {
        NativeLoader.loadLibrary(context);
        int result = -1;
        try {
            un7zip(zipFilePath, targetFolderPath);
            result = 0;
        } catch (Throwable th) {
            // any native failure is reported as -1
        }
        return result;
    }

    private static native int un7zip(String str, String str2);
}
