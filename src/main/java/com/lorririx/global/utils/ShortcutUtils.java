/*
 * Adds a home-screen shortcut by broadcasting the launcher's uninstall and install actions, at
 * most once per app version unless forced. The version the shortcut was made for is stored through
 * SharePrefUtils under shortcutKeyName and read back on the next call.
 */
package com.lorririx.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * 生成快捷方式的工具类
 * 
 */
public final class ShortcutUtils {

  /**
   * 创建快捷方式。
   * 
   * @param context
   *          上下文
   * @param title
   *          快捷方式标题
   * @param iconId
   *          快捷方式图标
   * @param component
   *          快捷方式对应的组件，用来创建跳转Intent
   * @param shortcutKeyName
   *          快捷方式标记，用来在SharedPreference中保存信息，保存当前版本的快捷方式是否已经创建。
   * @param force
   *          是否强制创建。如果参数为true，则会每次都创建快捷方式。如果参数为false，则会检查versionCode信息，只有在当前版本
   *          还未创建快捷方式的前提下，才会创建快捷方式。
   */
  public static void createShortcut(Context context, String title, int iconId,
      ComponentName component, String shortcutKeyName, boolean force) {
    int versionCode = PackageUtils.getVersionCode(context);
    int shortcutVersionCode = SharePrefUtils.getInt(context, shortcutKeyName,
        0x00);

    // Example: with a stored 0 (never made) and a versionCode of 12, the shortcut is created and
    // 12 is stored. The next call with version 12 then skips until the version changes. If
    // getVersionCode fails it returns 0, which equals the default, so nothing is created unless
    // forced.
    if (shortcutVersionCode != versionCode || force) {
      // Do create shortcut
      Intent appIntent = new Intent();
      appIntent.setComponent(component);
      appIntent.setAction(Intent.ACTION_MAIN);

      // The uninstall broadcast carries the same name and target intent. It is sent before the
      // install broadcast so that an older copy is removed before the new one is added.
      Intent delIntent = new Intent();
      delIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
      delIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
      delIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

      Intent shortCutIntent = new Intent();
      shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
      shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
      Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
          iconId);
      shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
      shortCutIntent
          .setAction("com.android.launcher.action.INSTALL_SHORTCUT");

      if (!force) {
        delIntent.putExtra("duplicate", false);
        shortCutIntent.putExtra("duplicate", false);
      }

      context.sendBroadcast(delIntent);
      context.sendBroadcast(shortCutIntent);
      // The version is written only after both broadcasts are sent.
      SharePrefUtils.putInt(context, shortcutKeyName, versionCode);
    }

  }
}
