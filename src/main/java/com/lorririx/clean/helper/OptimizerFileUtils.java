package com.lorririx.clean.helper;

import android.content.Context;

import org.interlaken.common.utils.StreamUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Versioned rule files such as optimizer.dat: a JSON object with "version" and "md5" beside its
 * lists. The copy in use is kept as files/&lt;name&gt;_&lt;version&gt;; a downloaded (cloud) copy
 * lies at files/&lt;name&gt;, the shipped one in the assets.
 */
public final class OptimizerFileUtils {

    /**
     * Version of the copy in use, or -1 when there is none.
     */
    public static int getFileVersion(Context context, String name) {
        int version = -1;
        String[] files = context.getFilesDir().list();
        if (files != null) {
            for (String file : files) {
                if (file.startsWith(name + "_")) {
                    try {
                        version = Math.max(version, Integer.parseInt(file.substring(name.length() + 1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return version;
    }

    public static String getCloudContent(Context context, String name) {
        return readFile(new File(context.getFilesDir(), name));
    }

    public static int parseVersion(String content) {
        try {
            return new JSONObject(content).optInt("version", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String parseMd5(String content) {
        try {
            return new JSONObject(content).optString("md5", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the newer of the cloud and the shipped copy into use and returns its content, or null
     * when there is neither.
     */
    public static String loadContent(Context context, String name) {
        String content = getCloudContent(context, name);
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
        } catch (Exception ignored) {
        }
        String shipped = is == null ? null : read(is);
        if (content == null || (shipped != null && parseVersion(shipped) > parseVersion(content))) {
            content = shipped;
        }
        if (content == null || !write(new File(context.getFilesDir(), name + "_" + parseVersion(content)), content)) {
            return null;
        }
        return content;
    }

    public static String readFile(File file) {
        try {
            return file.isFile() ? read(new FileInputStream(file)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes a rule header into use when it is newer than the copy in use.
     */
    public static boolean applyUpdate(Context context, String content, String md5, int version) {
        if (version <= getFileVersion(context, "optimizer.dat")) {
            return false;
        }
        return write(new File(context.getFilesDir(), "optimizer.dat_" + version), content);
    }

    private static String read(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    private static boolean write(File file, String content) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
