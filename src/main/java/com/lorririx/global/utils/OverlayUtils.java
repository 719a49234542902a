/*
 * Chooses the window type for an overlay window: TYPE_TOAST on API 19 through 24, whatever
 * topOfSystem says, and TYPE_SYSTEM_ALERT on every other API level.
 */
package com.lorririx.global.utils;

import android.os.Build;
import android.view.WindowManager;

public final class OverlayUtils {

  public static int getOverlayWindowType(boolean topOfSystem) {
    // This default is returned unchanged below API 19 and from API 25 up.
    int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    // Android Version >= KITKAT, and Android Version < N_MR1
    if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
      if (topOfSystem) {
        type = WindowManager.LayoutParams.TYPE_TOAST;
      } else {
        if (RomUtils.getEmui() || RomUtils.getFlyme() || RomUtils.getEmui() || android.os.Build.VERSION.SDK_INT >= 19) {
          type = WindowManager.LayoutParams.TYPE_TOAST;
        }
      }
    }

    return type;
  }

}
