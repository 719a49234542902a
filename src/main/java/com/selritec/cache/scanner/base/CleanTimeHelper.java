/*
 * Reports whether the clean interval has passed since the stored last clean time; a current time
 * earlier than that stored time also counts as expired.
 */
package com.selritec.cache.scanner.base;

import android.content.Context;

import com.selritec.host.api.Analytics;

public final class CleanTimeHelper {
   public static boolean isCleanIntervalExpired(Context context) {
      long lastCleanTime = Analytics.getInstance().getPreferences().getLong(context, "rubbish_last_clean_time");
      long cleanInterval = Analytics.getInstance().getCleanInterval();
      long now = System.currentTimeMillis();
      return now < lastCleanTime?true:now > lastCleanTime + cleanInterval;
   }
}
