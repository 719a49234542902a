/*
 * The single locker slot, created once on the application context. Its shown count is kept under
 * "adShowTimes.locker", separate from the charging slot's.
 */
package org.galvalor.sdk.ads;

import android.content.Context;

/** The locker slot's ads. */
public final class LockerAdManager extends AdSlot {

    public interface ClickListener extends AdSlot.ClickListener {
    }

    private static LockerAdManager instance;

    private LockerAdManager(Context context) {
        super(context, "adShowTimes.locker");
    }

    public static synchronized LockerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerAdManager(context.getApplicationContext());
        }
        return instance;
    }
}
