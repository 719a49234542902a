/*
 * Looks up a string resource id by name in the app's own package. It gives -1 for a null context
 * and 0 when getIdentifier finds no such name.
 */
package com.lorririx.global.utils;

import android.content.Context;

public final class ResourceUtils {
  
  public static int getStringResourceId(Context context, String name) {
    if (context != null) {
      return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    return -1;
  }
}
