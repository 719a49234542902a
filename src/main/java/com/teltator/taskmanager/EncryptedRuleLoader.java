/*
 * Applies a one-shot rule bundle from the private file b_bw_l_ko.db. The file is read whole and
 * deleted, and its bytes are inverted and split on '#'. The first part goes to
 * OptimizerFileUtils.applyUpdate, and the second and optional third parts become selection strings
 * for updates on WHITE_ADDS_URI and WHITE_DELS_URI. Returns true only when all of these succeed.
 */
package com.teltator.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.teltator.accessibility.monitor.ProviderUris;
import com.lorririx.clean.helper.OptimizerFileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.interlaken.common.utils.StreamUtils;

public final class EncryptedRuleLoader {

    public static boolean loadAndApplyRules(Context context) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        File targetFile = context.getFileStreamPath("b_bw_l_ko.db");
        byte[] encryptedData = null;
        if (targetFile.exists()) {
            BufferedInputStream bufferedInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(targetFile));
                byteArrayOutputStream = new ByteArrayOutputStream(8192);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = bufferedInputStream.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.flush();
                encryptedData = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
            } finally {
                StreamUtils.closeQuietly(bufferedInputStream);
                StreamUtils.closeQuietly(byteArrayOutputStream);
                // Deleted in finally, so the file is consumed even when reading fails or the rules
                // are later rejected.
                targetFile.delete();
            }
            if (null != encryptedData) {
                // 解析加密实体，并入库
                return applyDecryptedRules(context, encryptedData);
            }
            return false;
        }
        return false;
    }

    private static boolean applyDecryptedRules(Context context, byte[] encryptedData) {
        boolean applied = false;
        // 解密&分隔提取
        if (null != encryptedData) {
            for (int i = 0; i < encryptedData.length; i++) {
                // XOR with 0xFF flips every bit of each byte, in place in the array read from the
                // file.
                encryptedData[i]^=(byte)0xFF;
            }
            try {
                // Decoded with the platform default charset.
                String rulesString = new String(encryptedData);
                // split drops trailing empty parts: "a#b#" gives two parts, so no delete update
                // runs, while "a##c" passes an empty add selection.
                String[] rules = rulesString.split("#");
                if (null != rules && rules.length >= 2) {
                    // 第一段包含版本号和md5
                    String optimizerContent = rules[0];
                    int version = OptimizerFileUtils.parseVersion(optimizerContent);
                    String md5 = OptimizerFileUtils.parseMd5(optimizerContent);
                    // The first part must carry a non-negative version and a non-empty md5 before
                    // applyUpdate is tried.
                    if (version >= 0 && !TextUtils.isEmpty(md5)) {
                        if (OptimizerFileUtils.applyUpdate(context, optimizerContent, md5, version)) {
                            String whiteAdds = rules[1];
                            // The segment is the selection argument, with empty values; its
                            // meaning is up to the provider behind WHITE_ADDS_URI.
                            context.getContentResolver().update(ProviderUris.WHITE_ADDS_URI,
                                    new ContentValues(), whiteAdds, null);
                            if (rules.length >= 3) {
                                String whiteDels = rules[2];
                                context.getContentResolver().update(ProviderUris.WHITE_DELS_URI,
                                        new ContentValues(), whiteDels, null);
                            }
                            // If a provider update throws, applied stays false although
                            // applyUpdate has already succeeded.
                            applied = true;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return applied;
    }

}
