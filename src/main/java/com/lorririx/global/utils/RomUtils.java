/*
 * Detects the vendor ROM once, in a static initializer that reads system properties when the class
 * loads. The getters only return these cached flags.
 */
package com.lorririx.global.utils;

import android.text.TextUtils;

import com.device.util.system.prop.SystemPropertyReader;

public final class RomUtils {

  private static boolean emui = false;
  private static boolean miui = false;
  private static final boolean flyme;

  static {
    String prop = SystemPropertyReader.get("ro.build.version.emui", null);
    // A property counts as present only when it is non-null and non-empty.
    emui = !TextUtils.isEmpty(prop);
    prop = SystemPropertyReader.get("ro.miui.ui.version.name", null);
    miui = !TextUtils.isEmpty(prop);
    prop = SystemPropertyReader.get("ro.build.display.id", null);
    // Flyme is matched case-insensitively anywhere in the display id, so an id containing "FLYME"
    // gives true. A null or empty id gives false.
    flyme = TextUtils.isEmpty(prop) || !prop.toLowerCase().contains("flyme") ? false : true;
  }

  /**
   * @return true if it's EMUI(Huawei),otherwise false.
   */
  public static final boolean getEmui() {
    return emui;
  }

  /**
   * @return true if it's Flyme(Meizu),otherwise false.
   */
  public static final boolean getFlyme() {
    return flyme;
  }
}
