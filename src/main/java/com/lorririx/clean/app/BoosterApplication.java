/*
 * Sets up the process at start: onCreate publishes the application context in two static fields,
 * registers a binder, starts services, initialises the update SDK and plugs callback objects into
 * several modules. The same object follows activity lifecycles. A counter of started activities
 * answers isUiRunning, and a weak reference to the last resumed activity lets the consent screen's
 * close hook finish that screen.
 */
package com.lorririx.clean.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lormetor.uninstall.UninstallHelper;
import com.lorririx.clean.guru.BoosterGuruLibOperator;
import com.lorririx.clean.guru.CleanGuruConfig;
import com.lorririx.clean.guru.SaturnResourceLoader;
import com.lorririx.clean.guru.UpdateUiConfig;
import com.lorririx.clean.guru.UpgradeCallback;
import com.lorririx.clean.ui.BoostFloatService;
import com.lorririx.launcher.track.Statistics;
import com.lorririx.launcher.worker.WorkThreadHolder;
import com.selritec.cache.support.RubbishCleanCallback;
import com.selritec.host.api.Analytics;
import com.sellelia.aar.applock.service.AppLockService;
import com.teltator.taskmanager.CloudConfigHelper;
import com.module.app.exit.clean.ExitCleanHelper;
import com.titan.binder.mgr.BinderManager;

import com.valtaza.ads.callback.AppExitStatistics;
import com.valtaza.ads.callback.CallShowStatistics;
import com.valtaza.ads.callback.CleanNotifyConfig;
import com.valtaza.ads.callback.CleanNotifyStatistics;
import com.valtaza.ads.callback.UninstallStatistics;

import org.enceladus.callshow.CallShowManager;
import org.evlelix.usersdk.ReportListener;
import org.evlelix.usersdk.SdkCallbacks;
import org.evlelix.usersdk.UserActivity;
import org.evlelix.usersdk.UserSdkPrefs;
import org.galvalor.sdk.batterylocker.controller.LockerController;
import org.galvalor.sdk.config.SaturnLockerConfig;
import org.guru.GuruSdk;
import org.lormetor.notify.clean.NotifyCleanModule;

/**
 * The app's process start: keeps the application context for the modules that read it and counts
 * the app's started activities, so that other parts know whether its UI is in the foreground.
 */
public class BoosterApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static Context appContext;

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static contexts are set first, so the calls below, and any code they start, find
        // them already set; DialogUtils reads WorkThreadHolder.sAppContext for its memory figures.
        appContext = getApplicationContext();
        WorkThreadHolder.sAppContext = appContext;
        BinderManager.addBinder("cloud_config", CloudConfigHelper.getOrCreateBinder(appContext));
        // Registering here, before any activity can start, keeps the started count from missing
        // the first onActivityStarted.
        registerActivityLifecycleCallbacks(this);
        AppLockService.start(appContext);
        BoostFloatService.startFloatService(appContext);
        BoosterGuruLibOperator guru = new BoosterGuruLibOperator(appContext, new SaturnResourceLoader(appContext), new UpdateUiConfig(appContext));
        // The upgrade listener is attached to the operator before GuruSdk.init receives it.
        guru.upgradeManager.listener = new UpgradeCallback(appContext);
        GuruSdk.init(new CleanGuruConfig(appContext).build(), guru);
        Analytics.getInstance().setHost(new RubbishCleanCallback(appContext));
        // the charging screen follows the battery from the start
        LockerController.getInstance(appContext);
        NotifyCleanModule.lockStatusChecker = new CleanNotifyConfig();
        NotifyCleanModule.statisticsCallback = new CleanNotifyStatistics();
        ExitCleanHelper.statisticsCallback = new AppExitStatistics();
        CallShowManager.statisticsCallback = new CallShowStatistics();
        UninstallHelper.statisticsCallback = new UninstallStatistics();
        // the consent screen's hooks: its events go to the statistics, its charging-screen opt-in
        // to the smart lock switch, and its privacy link closes it
        SdkCallbacks.reportListener = new ReportListener() {
            @Override
            public void onReport(int code) {
                Statistics.recordEvent(code);
            }
        };
        SdkCallbacks.moduleCallback = new SdkCallbacks.ModuleCallback() {
            @Override
            public boolean isAgreed() {
                // Agreement is read again from the "user.sdk.permission" flag in the SDK prefs
                // each time it is asked.
                return UserSdkPrefs.getBoolean2(appContext, "user.sdk.permission");
            }

            @Override
            public void onAgree() {
            }

            @Override
            public void onClose() {
                // resumed is not cleared on pause, so this is the last activity that resumed,
                // which may already be gone; the weak reference lets it be collected. Only a
                // UserActivity is finished.
                Activity front = resumed == null ? null : resumed.get();
                if (front instanceof UserActivity) {
                    front.finish();
                }
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onStateChanged(boolean on) {
                // Turning the opt-in on or off switches the locker config directly.
                SaturnLockerConfig.getInstance(appContext).setEnabled(on);
            }
        };
    }

    /**
     * Written only in onActivityResumed, and null until the first activity resumes.
     */
    private java.lang.ref.WeakReference<Activity> resumed;

    /**
     * True while one of this app's activities is started.
     */
    public static boolean isUiRunning(Context context) {
        // The cast needs the application object to be this class. For example, after A starts (1)
        // and B starts (2), A stopping leaves 1, so the UI still counts as running.
        return ((BoosterApplication) context.getApplicationContext()).startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and stopped come in pairs for each activity, so the count returns to zero once
        // all of them have stopped.
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new java.lang.ref.WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
