package com.lorririx.global.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes typed values through the content provider with authority
 * "com.lorririx.global.sharepref". The URI path carries the operation, the type and the key space, so
 * callers using the same key space share one store.
 */
public final class SharePrefProvider {
	
	public static void putInteger(Context context, String key, String keySpace, Integer value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		// The key is the only ContentValues entry. The "put/integer/<keySpace>" path carries the
		// type.
		Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/" + "put/integer/" + keySpace);
		context.getContentResolver().update(targetUri, values, null, null);
	}
	
	/**
	 * 
	 * @param context
	 * @param key
	 * @param keySpace
	 * @param defaultValue
	 * @return 长整型值
	 */
	public static long getLong(Context context, String key, String keySpace, long defaultValue) {
		long result = defaultValue;
		Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/" + "get/long/" + keySpace);
		// The key goes in the selection argument and the default goes as text in the sort-order
		// argument; a default of 0 is sent as "0".
		Cursor cursor = context.getContentResolver().query(targetUri, null, key, null, String.valueOf(defaultValue)); 
		try {
			// A null cursor or an empty result leaves the caller's default. Only column 0 of the
			// first row is read.
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	public static int getInt(Context context, String key, String keySpace, int defaultValue) {
		int result = defaultValue;
		Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/" + "get/integer/" + keySpace);
		Cursor cursor = context.getContentResolver().query(targetUri, null, key, null, String.valueOf(defaultValue)); 
		try {
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param context
	 * @param key
	 * @param keySpace
	 * @param defaultValue
	 * @return 字符串值
	 */
	public static String getString(Context context, String key, String keySpace, String defaultValue) {
		String result = defaultValue;
		Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/" + "get/string/" + keySpace);
		Cursor cursor = context.getContentResolver().query(targetUri, null, key, null, String.valueOf(defaultValue)); 
		try {
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 获取布尔值
	 * @param context
	 * @param key
	 * @param keySpace
	 * @param defaultValue
	 * @return 布尔值
	 */
	public static boolean getBoolean(Context context, String key, String keySpace, boolean defaultValue) {
		boolean result = defaultValue;
		Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/" + "get/boolean/" + keySpace);
		Cursor cursor = context.getContentResolver().query(targetUri, null, key, null, String.valueOf(defaultValue)); 
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// Booleans come back as text. Boolean.valueOf is true only for "true" in any case,
				// so any other text, including null, reads as false.
				result = Boolean.valueOf(cursor.getString(0));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
