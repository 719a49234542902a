/*
 * Tests AdManager.init and the strategy refresh. Before each test, the instance fields of
 * StrategyManager, StrategyAlarm and AlarmHelper are cleared, so every test builds fresh objects.
 * The first test reads toasts for refused input, the mnt settings preferences for stored params,
 * and the scheduled alarms. The second seeds the strategy's last-record time, fires the strategy
 * alarm's broadcast and looks for the request in the log.
 */
package com.welriren.impl;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.welriren.MntAdConfig;
import com.welriren.impl.ad.AdManager;
import com.welriren.impl.core.AlarmHelper;
import com.welriren.impl.strategy.StrategyAlarm;
import com.welriren.impl.strategy.StrategyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newSdk() throws Exception {
        // Without this reset, a singleton built by an earlier test would carry its state and
        // alarms into the next one.
        for (Class<?> single : new Class<?>[]{StrategyManager.class, StrategyAlarm.class, AlarmHelper.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("sharedpreferences_mnt_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void initRefusesABadChannelOrNoKeyAndKeepsGoodParams() {
        // The space in "gp store" breaks the allowed character set.
        AdManager.init(app, "key-1", new MntAdConfig().setChannel("gp store"));
        assertEquals("Only letters(a-z,A-Z),characters(-,_) and numbers to setChannel.", ShadowToast.getTextOfLatestToast());
        AdManager.init(app, "", new MntAdConfig().setChannel("gp"));
        assertEquals("AppKey is required", ShadowToast.getTextOfLatestToast());
        // Neither refused call wrote any setting.
        assertTrue(settings().getAll().isEmpty());

        AdManager.init(app, "key-1", new MntAdConfig().setChannel("gp_1-a").setAdsNum(0));
        assertEquals("key-1", settings().getString("mnt_api_param_appkey", null));
        assertEquals("gp_1-a", settings().getString("mnt_api_param_channel", null));
        // An ads number of 0 is not stored, while the key and channel are.
        assertFalse(settings().contains("mnt_api_param_adsnum"));
        // the SDK's repeating task and the strategy alarm are set
        List<String> alarms = new ArrayList<>();
        // Each alarm's PendingIntent keeps the intent it was made from, and its action names the
        // task.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        // containsAll lets other alarms exist beside the two checked.
        assertTrue(alarms.containsAll(Arrays.asList("com.action.alarm.manager", "com.action.alarm.TimeTicker.StrategyTask")));
    }

    private boolean requestedAfterTick(long hoursSinceLast) {
        // commit writes synchronously, so the receiver run by the broadcast below reads this time.
        app.getSharedPreferences("sharedpreferences_mnt_strategy_recordtime", Context.MODE_PRIVATE).edit()
                .putLong("mnt_offers_strategy_info", System.currentTimeMillis() - hoursSinceLast * 3600000L).commit();
        // Clearing the log first means only this tick's lines are counted.
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.action.alarm.TimeTicker.StrategyTask"));
        // Idling runs the receiver that sendBroadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wtr")) {
            // A log line under the tag wtr starting with this text counts as a request having been
            // made.
            if (item.msg.startsWith("no server: https://strategy.sdk-host.example/config")) return true;
        }
        return false;
    }

    @Test
    public void theStrategyRefreshesOnItsAlarmOnlyEightHoursAfterTheLast() {
        AdManager.init(app, "key-1", null);
        // 7 hours since the last record gives no request and 9 hours gives one, so the limit lies
        // between them.
        assertFalse(requestedAfterTick(7));
        assertTrue(requestedAfterTick(9));
        // The request brought no strategy id.
        assertNull(StrategyManager.getInstance(app).getInfo().strategyId);
    }
}
