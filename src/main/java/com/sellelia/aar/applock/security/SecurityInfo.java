package com.sellelia.aar.applock.security;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * What password recovery can use on this phone: the app context and the phone's accounts.
 */
public final class SecurityInfo {

    public static SecurityInfo instance;
    public static AccountManager accountManager;

    public final Context context;

    public SecurityInfo(Context context) {
        this.context = context;
        accountManager = AccountManager.get(context);
    }
}
