package com.android.commonlib.filter;

import android.content.Context;

import com.lorririx.global.utils.AppStateUtils;

/**
 * Apps that the floating window does not cover: those with an accessibility service on.
 */
public final class ProtectedAppFilter {

    public static boolean isProtected(Context context, String packageName) {
        return AppStateUtils.getProtectedPackages(context).contains(packageName);
    }
}
