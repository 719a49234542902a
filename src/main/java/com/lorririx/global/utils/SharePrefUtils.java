package com.lorririx.global.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 用来在主进程与其他组件间进行数据共享的工具类
 * 
 */
public final class SharePrefUtils {

  /** 共享参数的分类空间名称 */
  private static final String KEY_SPACE = "default_shared_prefs";

  /**
   * 保存一个字符串
   * 
   * @param context
   *          上下文
   * @param key
   *          字符串的键
   * @param value
   *          字符串的值
   */
  public static void putString(Context context, String key, String value) {
    // Every method here uses the fixed KEY_SPACE, so keys need to be unique only within it. The
    // URI form put/<type>/<keySpace> matches SharePrefProvider.
    ContentValues values = new ContentValues();
    values.put(key, value);
    Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/put/string/" + KEY_SPACE);
    context.getContentResolver().update(targetUri, values, null, null);
  }

  /**
   * 获取一个字符串
   * 
   * @param context
   *          上下文
   * @param key
   *          字符串的键
   * @param defaultValue
   *          默认值
   * @return 字符串的值
   */
  public static String getString(Context context, String key, String defaultValue) {
    return SharePrefProvider.getString(context, key, KEY_SPACE, defaultValue);
  }
  
  /**
   * 保存布尔值
   * 
   * @param context
   *          上下文
   * @param key
   *          布尔值的键
   * @param value
   *          布尔值
   */
  public static void putBoolean(Context context, String key, boolean value) {
    ContentValues values = new ContentValues();
    // Stored as a typed boolean, but SharePrefProvider.getBoolean reads the answer back as text
    // and parses it.
    values.put(key, value);
    Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/put/boolean/" + KEY_SPACE);
    context.getContentResolver().update(targetUri, values, null, null);
  }

  /**
   * 获取一个布尔值
   * 
   * @param context
   *          上下文
   * @param key
   *          布尔值的键
   * @param defaultValue
   *          默认值
   * @return 布尔值的值
   */
  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return SharePrefProvider.getBoolean(context, key, KEY_SPACE, defaultValue);
  }
  
  /**
   * The third argument is the value stored: putInt(ctx, "k", 5) stores 5 under "k".
   */
  public static void putInt(Context context, String key, int defaultValue) {
    SharePrefProvider.putInteger(context, key, KEY_SPACE, defaultValue);
  }
  
  public static int getInt(Context context, String key, int defaultValue) {
    return SharePrefProvider.getInt(context, key, KEY_SPACE, defaultValue);
  }

  /**
   * 获取一个长整型
   * 
   * @param context
   *          上下文
   * @param key
   *          长整型的键
   * @param defaultValue
   *          默认值
   * @return 长整型的值
   */
  public static long getLong(Context context, String key, long defaultValue) {
    return SharePrefProvider.getLong(context, key, KEY_SPACE, defaultValue);
  }
  
  /**
   * 保存一个长整型
   * 
   * @param context
   *          上下文
   * @param key
   *          长整型的键
   * @param value
   *          长整型值
   */
  public static void putLong(Context context, String key, long value) {
    // The "long" type in the path pairs with SharePrefProvider.getLong, which reads the value with
    // Cursor.getLong.
    ContentValues values = new ContentValues();
    values.put(key, value);
    Uri targetUri = Uri.parse("content://com.lorririx.global.sharepref/put/long/" + KEY_SPACE);
    context.getContentResolver().update(targetUri, values, null, null);
  }
}
