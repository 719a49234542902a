/*
 * Computes MD5 digests as lowercase hex strings, either for a byte array or for a file read in
 * 1024-byte chunks. Both paths pass the digest bytes to a shared encoder that writes two
 * characters per byte. Both return null on any failure.
 */
package com.lorririx.clean.helper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class Md5Utils {

    public static String md5Hex(byte[] data) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            result = toHexString(digest.digest());
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String fileMd5(File file) {
        // A null, missing or directory path returns null before any stream is opened.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }

        String result = null;
        FileInputStream inputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // The loop stops at end of stream, when read returns -1.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, bytesRead);
            }
            // The stream is closed here and again in finally; closing a FileInputStream twice has
            // no further effect.
            inputStream.close();
            result = toHexString(digest.digest());
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    private static String toHexString(byte[] data) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int value = data[i];
            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, byte
            // 0xAB reads as -85 and becomes 171, printed as "ab".
            if (value < 0) {
                value += 256;
            }
            // Values below 16 get a leading zero so each byte yields exactly two characters: 10
            // becomes "0a", not "a". A 16-byte MD5 therefore gives 32 characters.
            if (value < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
