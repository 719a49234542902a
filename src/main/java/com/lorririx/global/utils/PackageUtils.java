/*
 * Answers questions about installed packages through the PackageManager: whether this app's
 * signing fingerprint is missing from a fixed list, whether a package is installed or stopped,
 * which packages share a uid, version codes, and which package is in front. checkSignature relies
 * on getSignatureMd5, which hashes the first signer with computeMd5 and hex-encodes the digest.
 * Most queries catch every exception and return a fixed fallback (false, null, an empty set, -1 or
 * 0) instead of throwing.
 */
package com.lorririx.global.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public final class PackageUtils {

  /**
   * These are lowercase hex strings compared exactly against getSignatureMd5's output, so entries
   * must stay lowercase to match.
   */
  private static final String[] signatureHashes = { "c04166ee6f19d6fd96a2b48717c0a9b0",
                                                   "350148cb2542608fc28c7fb369ddfbb7"
  };

  /**
   * 校验签名信息 <br/>
   * <p/>
   * true 签名不在已知签名列表中<br/>
   * false 签名与已知签名一致，或无法获取签名
   * 
   * @param context
   * @return
   */
  public static boolean checkSignature(Context context) {
    boolean isOk = false;
    try {
      String md5 = getSignatureMd5(context, context.getPackageName());
      // A missing fingerprint or any exception gives false, so true comes only from a fingerprint
      // that was actually computed and matched no entry.
      if (TextUtils.isEmpty(md5)) {
        return isOk;
      } else {
        for (int i = 0; i < signatureHashes.length; i++) {
          if (signatureHashes[i].equals(md5)) {
            return isOk;
          }
        }
        isOk = true;
        return isOk;
      }
    } catch (Exception e) {
      return isOk;
    }
  }

  private static String getSignatureMd5(Context context, String packageName) {
    if (!TextUtils.isEmpty(packageName)) {
      final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = null;
      try {
        packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
          return null;
        }
      } catch (Exception e) {
        return null;
      }
      Signature[] signs = packageInfo.signatures;
      if (signs == null || signs.length == 0) {
        return null;
      }

      // Only the first signer is hashed; any further signers of the package are ignored.
      byte[] hash = computeMd5(signs[0].toByteArray());
      if (hash == null) {
        return null;
      }

      StringBuilder appendable = new StringBuilder(hash.length * 2);
      for (int i = 0; i < hash.length; i++) {
        // The shift sign-extends negative bytes, so the 0x0f mask is needed. For byte 0xA3 (-93),
        // (-93 >> 4) & 0x0f = 10 gives 'a' and -93 & 0x0f = 3 gives '3', so the output is "a3". A
        // 16-byte MD5 digest becomes 32 characters.
        appendable.append(HEX_DIGITS[(hash[i] >> 4) & 0x0f]);
        appendable.append(HEX_DIGITS[hash[i] & 0x0f]);
      }
      return appendable.toString();
    }
    return null;
  }

  private static byte[] computeMd5(byte[] buffer) {
    // Stays null for a null buffer or when no MD5 digest is available, and getSignatureMd5 then
    // reports no fingerprint.
    byte[] result = null;
    if (buffer != null) {
      try {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(buffer);
        result = md.digest();
      } catch (Exception e) {
      }

    }
    return result;
  }

  /**
   * 判断包是否已经安装 <br>
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    boolean installed = false;
    if (context != null) {
      try {
        // Flag 0 asks only for basic info. An unknown package throws and leaves installed false,
        // and a null context gives false as well.
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        if (info != null) {
          installed = true;
        }
      } catch (Exception e) {
      }
    }
    return installed;
  }

  /**
   * 根据UID获取所有对应的包名。
   * 
   * @param context
   * @param uid
   * @return 所有对应该UID的包名
   */
  public static Set<String> getPackageNamesForUid(Context context, int uid) {
    // The result is never null. A null context, a uid with no packages or a failure all give an
    // empty set.
    Set<String> set = new HashSet<String>();
    if (context != null) {
      try {
        String[] names = context.getPackageManager().getPackagesForUid(uid);
        if (names != null) {
          for (int i = 0; i < names.length; i++) {
            set.add(names[i]);
          }
        }
      } catch (Exception e) {
      }
    }

    return set;
  }

  /**
   * 判断一个应用是否处于停止状态
   * 
   * @param context
   * @param packageName
   * @return
   */
  public static boolean isSystemApp(Context context, String packageName) {
    boolean isSys = false;
    if (context != null) {
      try {
        PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
        if (pi != null) {
          // Returns true only when FLAG_STOPPED is set on the package's ApplicationInfo. An
          // unknown package or a null context gives false.
          if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
            isSys = true;
          }
        }
      } catch (Exception e) {
      }
    }
    return isSys;
  }

  /**
   *
   * 获取自己的versionCode
   *
   */
  public static int getOwnVersionCode(Context context, String fliter) {
    // Any failure, including a null context, gives -1 here, unlike getVersionCode, which falls
    // back to 0.
    int versionCode = -1;
    try {
      PackageManager pm = context.getPackageManager();
      try {
        pm.getInstallerPackageName(fliter);
      } catch (Exception e) {
      }
      PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
      versionCode = packageinfo.versionCode;
    } catch (Exception e) {
      versionCode = -1;
    }
    return versionCode;
  }

  /**
   * 
   * 获取指定包名版本号
   * 
   */
  public static int getVersionCode(Context context, String pkg) {
    // Gives 0 on failure. ShortcutUtils compares this value against a stored value whose default
    // is also 0.
    int versionCode = 0;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageinfo = pm.getPackageInfo(pkg, 0);
      versionCode = packageinfo.versionCode;
    } catch (Exception e) {
    }
    return versionCode;
  }

  /**
   * This app's own version code.
   */
  public static int getVersionCode(Context context) {
    // A null context throws here, because getPackageName is called outside any try.
    return getVersionCode(context, context.getPackageName());
  }

  /**
   * Both isInstalled and isAppInstalled forward unchanged to isPackageInstalled.
   */
  public static boolean isInstalled(Context context, String packageName) {
    return isPackageInstalled(context, packageName);
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    return isPackageInstalled(context, packageName);
  }

  /**
   * The package of the app in front, from the phone's usage stats; null when unknown.
   */
  public static String getTopPackageName(Context context) {
    android.content.ComponentName top = com.sellelia.aar.applock.utils.TopActivityFinder.getInstance(context)
        .provider.getTopComponent();
    return top == null ? null : top.getPackageName();
  }

}
