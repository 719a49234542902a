/*
 * Background service that decides when the floating boost window shows, using screen, call,
 * foreground-app and settings state held in fields. Broadcasts, call-state changes, foreground-app
 * changes and start commands all lead to refreshFloatWindow or hideFloatWindow, which post to one
 * handler. Message 3 re-runs the check; 1 notifies BoostFloatManager, adds the overlay and starts
 * CoreService updates; 2 notifies BoostFloatManager and stops those updates. The floatShown flag
 * limits messages to show and hide edges. onCreate registers the listeners that onDestroy removes.
 */
package com.lorririx.clean.ui;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.commonlib.apps.AppTypeUtils;
import com.android.commonlib.filter.ProtectedAppFilter;
import com.sellelia.aar.applock.utils.ForegroundAppWatcher;
import com.sellelia.aar.applock.utils.TopActivityFinder;
import com.teltator.taskmanager.processclear.UsageStatsHelper;
import com.lorririx.clean.app.BoosterApplication;
import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.clean.telephony.CallStateMonitor;
import com.lorririx.clean.service.CoreService;
import com.lorririx.global.utils.SharePrefUtils;

public class BoostFloatService extends Service implements ForegroundAppWatcher.Listener {

    /**
     * Call-state listener, created once in onCreate and removed in onDestroy.
     */
    private CallStateMonitor.CallStateListener foregroundListener;
    /**
     * True from when a show message is queued until a hide message is queued. It tracks requests,
     * not whether the overlay was actually added.
     */
    private boolean floatShown;
    /**
     * Seeded from PowerManager in onCreate, then changed only by the screen broadcasts.
     */
    boolean screenOn = true;
    boolean inCall;
    private BroadcastReceiver screenReceiver;

    /**
     * Both hold results of the last foreground-app check and are read by refreshFloatWindow.
     */
    private boolean appExcluded;
    private boolean protectedApp;


    public static void startFloatService(Context context) {
        if (context != null) {
            context.startService(new Intent(context, BoostFloatService.class));
        }
    }

    /**
     * With extra_init set, onStartCommand only creates BoostFloatManager and does not evaluate the
     * window.
     */
    public static void initFloatService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BoostFloatService.class);
            intent.putExtra("extra_init", true);
            context.startService(intent);
        }
    }

    /**
     * Value 1 asks for a full refresh, not an unconditional show, so every condition still
     * applies; value 2 hides.
     */
    public static void requestShowFloat(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BoostFloatService.class);
            intent.putExtra("extra_show_or_hide", 1);
            context.startService(intent);
        }
    }

    public static void requestHideFloat(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BoostFloatService.class);
            intent.putExtra("extra_show_or_hide", 2);
            context.startService(intent);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundAppWatcher.getInstance(getApplicationContext()).addListener((ForegroundAppWatcher.Listener) this);

        // init screen receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("usagestats_activate");
        filter.addAction("usagestats_deactivate");
        filter.addAction("action_enter_boosterui");
        filter.addAction("action_exit_boosterui");
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    switch (intent.getAction()) {
                        case Intent.ACTION_SCREEN_ON:
                            // A screen that turns on behind a keyguard is not counted as on. The
                            // later USER_PRESENT broadcast sets screenOn and refreshes instead.
                            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                            if (!km.inKeyguardRestrictedInputMode()) {
                                screenOn = true;
                                handler.sendEmptyMessage(3);
                            }
                            break;
                        case Intent.ACTION_SCREEN_OFF:
                            screenOn = false;
                            hideFloatWindow();
                            break;
                        case Intent.ACTION_USER_PRESENT:
                            screenOn = true;
                            handler.sendEmptyMessage(3);
                            break;
                        case "usagestats_activate":
                            refreshFloatWindow();
                            break;
                        case "usagestats_deactivate":
                            // Clears the stored desktop-only preference before the refresh
                            // re-evaluates the window.
                            SharePrefUtils.putBoolean(context, "sp_key_is_show_in_desktop", false);
                            refreshFloatWindow();
                            break;
                        case "action_enter_boosterui":
                            // Entering the booster UI hides the window, and the has-entered flag
                            // is written only the first time.
                            hideFloatWindow();
                            boolean hasEntered = SharePrefUtils.getBoolean(getApplicationContext(), "sp_key_has_entered", false);
                            if(!hasEntered) {
                                SharePrefUtils.putBoolean(getApplicationContext(), "sp_key_has_entered", true);
                            }
                            break;
                        case "action_exit_boosterui":
                            refreshFloatWindow();
                            break;
                    }
                }
            };
        }
        // Registration errors are swallowed, leaving the service without screen updates. onDestroy
        // guards its unregister the same way.
        try{
            registerReceiver(screenReceiver, filter);
        }catch (Exception e) {
            // just catch exception
        }

        // call listener
        if (foregroundListener == null) {
            foregroundListener = new CallStateMonitor.CallStateListener() {

                @Override
                public void onRinging() {
                    hideForCall();
                }

                @Override
                public void onIdle() {
                    // After a call ends, the refresh waits one second, and any earlier queued
                    // refresh is dropped so only this one runs.
                    handler.removeMessages(3);
                    inCall = false;
                    handler.sendEmptyMessageDelayed(3, 1000);
                }

                @Override
                public void onOffhook() {
                    hideForCall();
                }

                private void hideForCall() {
                    // remove refresh float
                    handler.removeMessages(3);
                    inCall = true;
                    hideFloatWindow();
                }
            };
        }
        CallStateMonitor.getInstance(getApplicationContext()).addListener(foregroundListener);

        // Seeds the call and screen flags from the system, so a refresh before any broadcast still
        // uses current state.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        inCall = (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts this sticky service, and that case
        // also refreshes the window.
        if (intent != null) {
            if (intent.getBooleanExtra("extra_init", false)) {
                intent.removeExtra("extra_init");
                BoostFloatManager.getInstance(getApplicationContext());
            } else {
                if (1 == intent.getIntExtra("extra_show_or_hide", 0)) {
                    refreshFloatWindow();
                } else if (2 == intent.getIntExtra("extra_show_or_hide", 0)) {
                    hideFloatWindow();
                } else {
                    refreshFloatWindow();
                }
            }

        } else {
            refreshFloatWindow();
        }
        return super.onStartCommand(intent, flags, START_STICKY);
    }

    /**
     * Cancels any queued refresh, then decides. For example, on API 23 without usage-stats
     * permission, both usageStatsOk and the 21–22 exemption are false, so the window hides. On API
     * 22 without permission it can still show if the other checks pass.
     */
    final synchronized void refreshFloatWindow() {
        handler.removeMessages(3);

        boolean usageStatsOk = !(Build.VERSION.SDK_INT >= 21 && !UsageStatsHelper.hasUsageStatsPermission(this));

        boolean shown = usageStatsOk ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.M);

            // Every remaining condition must hold: float switch on, not landscape, no call, screen
            // on, booster UI not running, foreground app neither excluded nor protected, and the
            // key_boost-window_showing flag unset.
            shown = shown && FeatureSwitches.isFloatWindowOpen(getApplicationContext())
                    && !OverlayWindowManager.getInstance(getApplicationContext()).isLandscape
                    && !inCall
                    && screenOn
                    && !BoosterApplication.isUiRunning(getApplicationContext())
                    && !appExcluded
                    && !protectedApp
                    && !SharePrefUtils.getBoolean(getApplicationContext(), "key_boost-window_showing", false);

        // when showing only on the desktop, check the foreground app
        if (shown) {
            // In desktop-only mode a known top package must be a launcher app. If the top
            // component cannot be found, the window is still allowed.
            if(FeatureSwitches.isShowInDesktop(getApplicationContext())) {
                TopActivityFinder finder = TopActivityFinder.getInstance(getApplicationContext());
                ComponentName cn;
                if (finder.provider != null) {
                    cn = finder.provider.getTopComponent();
                } else {
                    cn = null;
                }
                boolean checkAssociatedPackages = true;
                if (cn != null) {
                    checkAssociatedPackages = AppTypeUtils.isLauncherApp(getApplicationContext(), cn.getPackageName());
                }
                shown = shown && checkAssociatedPackages;
            }
        }
        if (shown) {
            // show
            if(!floatShown) {
                floatShown = true;
                handler.sendEmptyMessage(1);
            }
        } else {
            // hide
            hideFloatWindow();
        }
    }

    /**
     * Posts message 2 only on the change from shown to hidden; while hidden it does nothing.
     */
    final void hideFloatWindow() {
        if(floatShown) {
            floatShown = false;
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Bound to the looper of the thread that constructed the service, so messages run in the order
     * they were posted.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // refresh
                    refreshFloatWindow();
                    break;
                case 1:
                    //show
                    BoostFloatManager.getInstance(getApplicationContext()).handler.sendEmptyMessage(8);
                    OverlayWindowManager overlay = OverlayWindowManager.getInstance(getApplicationContext());
                    if (!overlay.isVisible) {
                        // The overlay view is created on the first show and reused afterwards.
                        if (overlay.overlayView == null) {
                            overlay.overlayView = new OverlayWindowManager.OverlayView(overlay.context);
                        }
                        // If addView throws, isVisible stays false, so the next show tries the add
                        // again.
                        try {
                            overlay.windowManager.addView(overlay.overlayView, overlay.layoutParams);
                            overlay.isVisible = true;
                        } catch (Exception e) {
                        }
                    }
                    // Starts CoreService with the start-update action; message 2 sends the
                    // matching stop action.
                    Intent intentShow = new Intent(getApplicationContext(), CoreService.class);
                    intentShow.setAction("action_index_start_update_float_memory");
                    startService(intentShow);
                    break;
                case 2:
                    //hide
                    BoostFloatManager.getInstance(getApplicationContext()).handler.sendEmptyMessage(9);
                    Intent intentHide = new Intent(getApplicationContext(), CoreService.class);
                    intentHide.setAction("action_index_stop_update_float_memory");
                    startService(intentHide);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all messages first stops a queued show or refresh from running after teardown.
        handler.removeCallbacksAndMessages(null);

        if(screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {

            }
        }
        if (foregroundListener != null) {
            CallStateMonitor.getInstance(getApplicationContext()).removeListener(foregroundListener);
            foregroundListener = null;
        }
        ForegroundAppWatcher.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public final void onForegroundAppChanged(ComponentName cn) {
        String foregroundPackage = null;
        if (cn != null) {
            foregroundPackage = cn.getPackageName();
        }
        if (inCall) {
            hideFloatWindow();
            return;
        }
        protectedApp = ProtectedAppFilter.isProtected(getApplicationContext(), foregroundPackage);
        if (protectedApp) {
            hideFloatWindow();
            return;
        }
        if (!screenOn) {
            hideFloatWindow();
            return;
        }

        appExcluded = AppTypeUtils.isExcludedApp(getApplicationContext(), foregroundPackage);
        if (appExcluded) {
            hideFloatWindow();
            return;
        }

        // Passing every check triggers a full refresh rather than a direct show.
        handler.sendEmptyMessage(3);
    }
}
