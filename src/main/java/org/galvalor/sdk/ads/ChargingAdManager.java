/*
 * The single charging slot, created once on the application context. Its shown count is kept under
 * "adShowTimes.charginglocker", separate from the locker slot's.
 */
package org.galvalor.sdk.ads;

import android.content.Context;

/** The charging slot's ads. */
public final class ChargingAdManager extends AdSlot {

    public interface ClickListener extends AdSlot.ClickListener {
    }

    private static ChargingAdManager instance;

    private ChargingAdManager(Context context) {
        super(context, "adShowTimes.charginglocker");
    }

    public static synchronized ChargingAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingAdManager(context.getApplicationContext());
        }
        return instance;
    }
}
