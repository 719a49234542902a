package org.galvalor.sdk.batterylocker.model;

import android.os.BatteryManager;

/** The battery as the charging screen shows it; status 0 means no reading yet. */
public final class BatteryInfo {

    public int status;
    public int level;
    public int plugType;
    /** Minutes until full; -1 when unknown. */
    public long remainTime = -1;

    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
