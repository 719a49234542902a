package com.sellelia.aar.applock.track;

/**
 * Names for the app lock's event ids (1000-1999), which Statistics reads by reflection. The
 * module tracks its events by number, so none is named here.
 */
public final class AppLockStatisticsConstants {
}
