package org.galvalor.stark.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 通过 ContentProvider 跨进程读写配置
 */
public final class CrossProcessPrefs {

    /**
     * 存储long
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @param value 值
     */
    public static void putLong(Context context, String key, String content, long value) {
        // The key becomes the ContentValues column name, the "put/long" path segment selects the
        // type, and content is appended as the last path segment.
        final ContentValues values = new ContentValues();
        values.put(key, value);
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/put/long/"+content);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * 获取long
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @return 本地值
     */
    public static long getLong(Context context, String key, String content) {
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/get/long/"+content);
        // The key travels in the selection argument and the default "0" in the sort-order
        // argument. Only column 0 of the first row is read.
        final Cursor cursor = context.getContentResolver().query(uri, null, key, null, "0");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null or empty cursor gives 0, so a stored 0 and a missing value cannot be told apart.
        return 0L;
    }

    /**
     * 取得int
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @return 本地值
     */
    public static int getInt(Context context, String key, String content) {
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/get/integer/"+content);
        // Same scheme as getLong. A missing result also reads as 0.
        final Cursor cursor = context.getContentResolver().query(uri, null, key, null, "0");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 存储String值
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @param value 值
     */
    public static void putString(Context context, String key, String content, String value) {
        final ContentValues values = new ContentValues();
        values.put(key, value);
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/put/string/"+content);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * 获取String
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @param defaultValue 默认值
     * @return 本地值
     */
    public static String getString(Context context, String key, String content, String defaultValue) {
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/get/string/"+content);
        // String.valueOf turns a null default into the text "null" for the provider, while the
        // local fallback still returns the real defaultValue.
        final Cursor cursor = context.getContentResolver().query(uri, null, key, null, String.valueOf(defaultValue));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * 获取boolean
     * @param context 上下文
     * @param key key
     * @param content 路径名
     * @param defaultValue 默认值
     * @return 本地值
     */
    public static boolean getBoolean(Context context, String key, String content, boolean defaultValue) {
        final Uri uri = Uri.parse("content://"+MutiProcessSharedPrefProvider.getAuthority(context)+"/get/boolean/"+content);
        final Cursor cursor = context.getContentResolver().query(uri, null, key, null, String.valueOf(defaultValue));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The value arrives as text. Boolean.valueOf gives true only for "true" in any
                // case; any other text, including null, gives false rather than defaultValue.
                final String value = cursor.getString(0);
                return Boolean.valueOf(value);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }
}
