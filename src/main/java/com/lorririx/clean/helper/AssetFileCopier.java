package com.lorririx.clean.helper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetFileCopier {

    /**
     * Copies the asset into a ".tmp" sibling first and then renames it onto the target. Returns
     * the rename result, or true when the target already holds identical content.
     */
    public static boolean copyAssetToFile(Context context, File target, String assetName) {
        InputStream input = null;
        FileOutputStream output = null;

        // The temp file sits in the target's directory so that renameTo stays within one file
        // system.
        File tempFile = new File(target.getParentFile(), target.getName() + ".tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        AssetManager assetManager = context.getAssets();
        try {
            input = assetManager.open(assetName);
            output = new FileOutputStream(tempFile);
            byte[] buffer = new byte[512];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = input.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception ignored) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // Skip the rename when the target already holds identical content
            if (target.exists() && tempFile.length() == target.length()) {
                String tempMd5 = Md5Utils.fileMd5(tempFile);
                String targetMd5 = Md5Utils.fileMd5(target);
                if (tempMd5 != null && tempMd5.equals(targetMd5)) {
                    return true;
                }
            }
            return tempFile.renameTo(target);
        } finally {
            // Runs on every path. After a successful rename the temp file no longer exists, so
            // this does nothing.
            tempFile.delete();
        }
    }
}
