package com.sellelia.aar.applock.guide;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.lorririx.global.utils.SharePrefUtils;

/**
 * The access that app lock and the float window need to see which app is in front: usage access.
 */
public final class AccessibilityGuide {

    public static boolean isAccessibilityEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isGuideShown(Context context) {
        return SharePrefUtils.getBoolean(context, "key_access_guide_shown", false);
    }
}
