/*
 * Drives the home screen's side drawer: each menu tap is recorded as a pending action code, the
 * drawer is closed, and the matching screen, dialog, service or link is launched only from
 * onDrawerClosed, which then resets the code to 0. The constructor wires the click listeners,
 * hides entries based on a remote config value and on which packages are installed, and fills the
 * CPU temperature badge once. The pendingAction field is the only hand-off between onClick and the
 * drawer listener. A Handler clears the share guard 400 ms after a share starts.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.sellelia.aar.applock.track.EventTracker;
import com.thermal.monitor.core.AdSdkFactory;
import com.thermal.monitor.core.AdSdkHelper;
import com.thermal.cpu.core.TempLevelCalculator;
import com.freeswipe.shuffle.RandomFbAdsActivity;
import com.android.commonlib.util.ToastHelper;
import com.selritec.cache.AppCleanActivity;
import com.selritec.cache.stats.EventLogger;
import com.lorririx.temperature.format.TempFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.cpu.ui.CpuTempDetectorActivity;
import com.lorririx.clean.dialog.RateDialog;
import com.lorririx.clean.feedback.FeedbackActivity;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.FacebookLauncher;
import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.clean.service.CoreService;
import com.lorririx.clean.smartlock.SmartLockGuideActivity;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.snsshare.SnsShareDialogActivity;
import com.lorririx.launcher.track.Statistics;
import com.valtaza.ads.prefs.DrawerModelConfig;

import com.lorririx.global.utils.PackageUtils;
import org.galvalor.sdk.activity.DismissActivity;

/**
 * Drawer controller
 */
public final class HomeDrawerController implements View.OnClickListener {

    /**
     * Application context, used for preferences, strings, services and the activities started with
     * FLAG_ACTIVITY_NEW_TASK, so none of these hold on to the Activity.
     */
    Context appContext = null;

    Activity activity = null;
    private DrawerLayout drawerLayout;
    private View settingView;
    private View fiveStarView;
    /**
     * Stays null when the factory call throws, and then the temperature badge is never filled.
     */
    private AdSdkHelper cpuTempReader;
    private TextView cpuTempText;

    View appCleanView;
    ImageView appCleanIcon;

    ImageView applockDot;

    ImageView smartLockDot;

    private LinearLayout desktopShortcutsView;
    ImageView desktopShortcutsDot;

    /**
     * Code of the menu action waiting for the drawer to close; 0 means nothing is pending. onClick
     * writes it and onDrawerClosed reads it and resets it.
     */
    private int pendingAction;
    /**
     * True from the start of a share until handler message 0 arrives 400 ms later, so a second
     * share in that window is ignored.
     */
    private boolean shareInProgress;

    public HomeDrawerController(Activity activity, DrawerLayout drawerLayout) {

        shareInProgress = false;

        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.drawerLayout = drawerLayout;

        // A failure here only costs the temperature badge; the rest of the drawer is still wired.
        try {
            cpuTempReader = AdSdkFactory.getReader(activity);
        } catch (Exception e) {
        }

        if (activity != null) {
            activity.findViewById(
                    R.id.home_settingbar_layout_up_cpu_cool_down)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_up_applock)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_down_update)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_down_feedback)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_down_share)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_down_like_us)
                    .setOnClickListener(this);

            activity.findViewById(
                    R.id.home_settingbar_layout_down_follow_us)
                    .setOnClickListener(this);

            activity.findViewById(R.id.home_settingbar_layout_smart_lock)
                    .setOnClickListener(this);

            // The config value defaults to 1, so the free games entry is shown and clickable
            // unless the config stores another value, for example 0, which hides it and leaves it
            // without a listener.
            boolean isShowGame = DrawerModelConfig.getInstance(appContext)
                    .getInt("home.screen.list.model.show.game", 1) == 1;
            if (isShowGame) {
                activity.findViewById(
                        R.id.home_left_free_games)
                        .setVisibility(View.VISIBLE);
                activity.findViewById(
                        R.id.home_left_free_games)
                        .setOnClickListener(this);
            } else {
                activity.findViewById(
                        R.id.home_left_free_games)
                        .setVisibility(View.GONE);
            }

            appCleanView = activity
                    .findViewById(R.id.home_settingbar_layout_app_clean);

            // The app clean entry is shown and clickable only when this package is installed, and
            // appCleanIcon is looked up only in that case, so it stays null otherwise.
            if (PackageUtils.isInstalled(appContext, "com.whatsapp")) {
                appCleanView.setOnClickListener(this);
                appCleanView.setVisibility(View.VISIBLE);
                appCleanIcon = (ImageView) activity
                        .findViewById(R.id.home_settingbar_layout_app_clean_img);
            } else {
                appCleanView.setVisibility(View.GONE);
            }

            settingView = activity
                    .findViewById(R.id.home_settingbar_layout_down_setting);
            fiveStarView = activity
                    .findViewById(R.id.home_settingbar_layout_down_five_star);
            cpuTempText = (TextView) activity
                    .findViewById(R.id.home_settingbar_layout_up_cpu_cool_down_emphasis);

            applockDot = (ImageView) activity
                    .findViewById(R.id.home_setting_point_applock);

            smartLockDot = (ImageView) activity.findViewById(R.id.home_setting_point_smartlock);
            desktopShortcutsView = (LinearLayout) activity
                    .findViewById(R.id.home_settingbar_layout_down_desktop_shortcuts);
            desktopShortcutsDot = (ImageView) activity
                    .findViewById(R.id.home_setting_desktop_shortcuts_dot);

            desktopShortcutsView.setOnClickListener(this);
            fiveStarView.setOnClickListener(this);
            settingView.setOnClickListener(this);
        }

        // When this package is not installed the rating entry is hidden, although its click
        // listener is still set above.
        if (!PackageUtils.isInstalled(appContext, "com.android.vending")) {
            fiveStarView.setVisibility(View.GONE);
        }

        // Reads the temperature once at construction; later updates need an explicit call to
        // refreshCpuTemp.
        if (cpuTempReader != null) {
            refreshCpuTemp();
        }

        if (this.drawerLayout != null) {
            // The selected action runs only after the drawer has finished closing
            this.drawerLayout
                    .setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                        @Override
                        public void onDrawerClosed(View drawerView) {
                            // A drawer closed by swipe or by code with no menu choice leaves
                            // pendingAction at 0, so nothing is launched.
                            if (pendingAction > 0) {
                                switch (pendingAction) {
                                    case ACTION_CLICK_UPGRADE:
                                        Intent i = new Intent(appContext, CpuTempDetectorActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("temp", -1.0f);
                                        i.putExtra("from", 1);
                                        activity.startActivity(i);
                                        break;
                                    case ACTION_CLICK_APP_LOCKER:
                                        if (appContext != null) {
                                            // Both "learned" flags are written before the lock
                                            // screen launches, so the flags are set even if the
                                            // launch fails.
                                            SharePrefUtils.putBoolean(
                                                    appContext, "sp_key_is_user_learned_applock_drawer", true);
                                            SharePrefUtils.putBoolean(
                                                    appContext,
                                                    "sp_key_is_user_learned_applock_action_or_card", true);
                                            EventTracker
                                                    .track(1047);
                                            AppLockPasswordActivity.launch(appContext
                                                    .getApplicationContext());
                                        }
                                        break;
                                    case ACTION_CLICK_CHECK_UPDATE:
                                        Statistics.recordEvent(10012);
                                        Intent intent = new Intent(
                                                "com.lorririx.clean.CUGD");
                                        intent.setClass(activity,
                                                CoreService.class);
                                        // The service is started with a custom action string;
                                        // CoreService decides what to do with it.
                                        appContext.startService(intent);
                                        break;
                                    case ACTION_CLICK_GIVE_US_FEEDBACK:
                                        FeedbackActivity.start(activity);
                                        break;
                                    case ACTION_CLICK_GET_US_FIVE_STAR:
                                        Statistics.recordEvent(10013);
                                        // The dialog is created once and then reused, here and by
                                        // handler message 1.
                                        if (ratingDialog == null) {
                                            ratingDialog = new RateDialog(activity);
                                        }
                                        DialogUtils.showDialog(ratingDialog);
                                        break;
                                    case ACTION_CLICK_SHARE:
                                        // Example: a share is chosen, so the flag becomes true and
                                        // message 0 is queued for 400 ms later. If the drawer
                                        // closes again with the share action 100 ms later, this
                                        // branch is skipped. removeMessages keeps only one reset
                                        // queued.
                                        if (!shareInProgress) {
                                            shareInProgress = true;
                                            handler.removeMessages(0);
                                            handler.sendMessageDelayed(
                                                    handler.obtainMessage(0), 400);
                                            Intent it = new Intent(appContext,
                                                    SnsShareDialogActivity.class);
                                            it.putExtra(
                                                    "extra_sns_message",
                                                    appContext.getString(R.string.share_text));
                                            it.putExtra(
                                                    "extra_sns_subject",
                                                    appContext.getString(R.string.share_title));
                                            // The activity is started from the application
                                            // context, which requires FLAG_ACTIVITY_NEW_TASK.
                                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(it);
                                        }
                                        break;
                                    case ACTION_CLICK_LIKE_US:
                                        FacebookLauncher.openFacebookPage(appContext);
                                        break;
                                    case ACTION_CLICK_FOLLOW_US:
                                        // startActivity throws when no app can handle the view
                                        // intent; the catch turns that into a short "no browser"
                                        // toast instead of a crash.
                                        try {
                                            Intent web_intent = new Intent(
                                                    Intent.ACTION_VIEW, Uri
                                                    .parse("https://twitter.com/example_account"));
                                            web_intent
                                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                            activity.startActivity(web_intent);
                                        } catch (Throwable e) {
                                            ToastHelper
                                                    .show(Toast
                                                            .makeText(
                                                                    appContext,
                                                                    appContext
                                                                            .getString(R.string.no_browser_installed),
                                                                    Toast.LENGTH_SHORT));
                                        }
                                        break;
                                    case ACTION_CLICK_DESKTOP_SHORTCUTS:
                                        if (appContext != null) {
                                            SharePrefUtils.putBoolean(
                                                    appContext, "sp_key_is_user_learned_desktop_shortcuts_drawer", true);
                                            Statistics.recordEvent(10143);
                                            activity.startActivity(new Intent(activity, SettingDesktopActivity.class));
                                        }
                                        break;
                                    case ACTION_CLICK_LEFT_MENU_SETTING:
                                        if (appContext != null) {
                                            SharePrefUtils.putBoolean(
                                                    appContext, "sp_key_is_use_setting_module", true);
                                            Statistics.recordEvent(10144);
                                            SettingActivity.startWithFrom(activity, "from_home");
                                        }
                                        break;
                                    case ACTION_CLICK_APP_CLEANER:
                                        EventLogger.logEvent(10049);
                                        EventLogger.logEvent(10137);
                                        EventLogger.logEvent(10178);
                                        AppCleanActivity.start((Context) activity);
                                        break;
                                    case ACTION_CLICK_SMART_LOCK:
                                        SharePrefUtils.putBoolean(appContext,
                                                "sp_key_is_user_learned_smartLocker_action_or_card", true);
                                        // When the feature switch is on, the lock screen starts
                                        // directly and event 51229 is recorded; otherwise event
                                        // 51228 is recorded and the guide screen opens.
                                        if (FeatureSwitches.isChargingLockerEnabled(appContext)) {
                                            DismissActivity.start(appContext);
                                            Statistics.recordEvent(51229);
                                        } else {
                                            Statistics.recordEvent(51228);
                                            activity.startActivity(new Intent(appContext, SmartLockGuideActivity.class));
                                        }
                                        break;
                                    case ACTION_CLICK_LEFT_MENU_FREE_GAMES:

                                        drawerLayout.closeDrawer(Gravity.START);
                                        Intent intent2 = new Intent(appContext, WebViewGameActivity.class);
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent2);
                                        break;
                                    case ACTION_CLICK_SHUFFLE_FEATURED:

                                        drawerLayout.closeDrawer(Gravity.START);
                                        Intent intent3 = new Intent(appContext, RandomFbAdsActivity.class);
                                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent3);

                                        break;
                                }
                                // Reset after every handled action, so a later close that has no
                                // new tap does not repeat the same launch.
                                pendingAction = 0;
                            }
                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Only the opening is recorded; closing records nothing unless an
                            // action runs.
                            super.onDrawerOpened(drawerView);
                            Statistics.recordEvent(10307);
                        }
                    });
        }

    }

    /**
     * Reads the CPU temperature and updates the badge. A reader exception leaves temp at 0, which
     * hides the badge. A positive reading is formatted by TempFormatter and shown on the black
     * background, or on the overheat background when TempLevelCalculator returns level 1. Example:
     * a reading of 50 at level 0 shows the formatted value on black. This method needs
     * cpuTempReader to be non-null, which is why the constructor checks before calling it.
     */
    void refreshCpuTemp() {
        float temp = 0;
        try {
            temp = cpuTempReader.readTemperature();
        } catch (Exception e) {
        }

        int textRes = R.drawable.cpu_overheat_bg_black;
        int level = TempLevelCalculator.getLevel(appContext, temp);
        if (1 == level) {
            textRes = R.drawable.cpu_overheat_bg;
        }

        // Any reading of 0 or below, including a failed read, hides the badge instead of showing
        // 0.
        if (temp > 0) {
            String tempStr = TempFormatter.formatTemperature(
                    appContext, temp);
            cpuTempText.setVisibility(View.VISIBLE);
            cpuTempText.setText(tempStr);
            cpuTempText.setBackgroundResource(textRes);
        } else {
            cpuTempText.setVisibility(View.GONE);
        }
    }

    /**
     * Action codes stored in pendingAction. All are distinct and non-zero, because 0 is the
     * "nothing pending" value checked in onDrawerClosed.
     */
    private static final int ACTION_CLICK_UPGRADE = 1;
    private static final int ACTION_CLICK_CHECK_UPDATE = 3;
    private static final int ACTION_CLICK_GIVE_US_FEEDBACK = 4;
    private static final int ACTION_CLICK_GET_US_FIVE_STAR = 5;
    private static final int ACTION_CLICK_SHARE = 6;
    private static final int ACTION_CLICK_LIKE_US = 7;
    private static final int ACTION_CLICK_FOLLOW_US = 8;
    private static final int ACTION_CLICK_DESKTOP_SHORTCUTS = 9;
    private static final int ACTION_CLICK_LEFT_MENU_SETTING = 10;
    private static final int ACTION_CLICK_APP_LOCKER = 2;
    private static final int ACTION_CLICK_APP_CLEANER = 11;
    private static final int ACTION_CLICK_SMART_LOCK = 12;
    private static final int ACTION_CLICK_LEFT_MENU_FREE_GAMES = 13;
    private static final int ACTION_CLICK_SHUFFLE_FEATURED = 14;


    @Override
    public void onClick(View v) {
        // Only maps the tapped view to an action code. The actual work waits until the drawer has
        // closed, so the new screen does not open under a drawer that is still animating.
        switch (v.getId()) {
            case R.id.home_settingbar_layout_up_cpu_cool_down:
                pendingAction = ACTION_CLICK_UPGRADE;
                break;
            case R.id.home_settingbar_layout_smart_lock:
                pendingAction = ACTION_CLICK_SMART_LOCK;
                break;
            case R.id.home_settingbar_layout_up_applock:
                pendingAction = ACTION_CLICK_APP_LOCKER;
                break;
            case R.id.home_settingbar_layout_app_clean:
                pendingAction = ACTION_CLICK_APP_CLEANER;
                break;
            case R.id.home_left_free_games:
                pendingAction = ACTION_CLICK_LEFT_MENU_FREE_GAMES;
                break;
            case R.id.home_left_shuffle:
                pendingAction = ACTION_CLICK_SHUFFLE_FEATURED;
                break;
            case R.id.home_settingbar_layout_down_update:
                pendingAction = ACTION_CLICK_CHECK_UPDATE;
                break;
            case R.id.home_settingbar_layout_down_feedback:
                pendingAction = ACTION_CLICK_GIVE_US_FEEDBACK;
                break;
            case R.id.home_settingbar_layout_down_five_star:
                pendingAction = ACTION_CLICK_GET_US_FIVE_STAR;
                break;

			case R.id.home_settingbar_layout_down_share:
                pendingAction = ACTION_CLICK_SHARE;
				break;
            case R.id.home_settingbar_layout_down_like_us:
                pendingAction = ACTION_CLICK_LIKE_US;
                break;
            case R.id.home_settingbar_layout_down_follow_us:
                pendingAction = ACTION_CLICK_FOLLOW_US;
                break;
            case R.id.home_settingbar_layout_down_desktop_shortcuts:
                pendingAction = ACTION_CLICK_DESKTOP_SHORTCUTS;
                break;
            case R.id.home_settingbar_layout_down_setting:
                pendingAction = ACTION_CLICK_LEFT_MENU_SETTING;
                break;
            // An unknown view leaves pendingAction as it was, which is normally 0 after the last
            // close.
            default:
                break;
        }
        // Closing the drawer is what triggers onDrawerClosed. If drawerLayout is null, no listener
        // was registered and the chosen action never runs.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }

    }

    private RateDialog ratingDialog;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this controller. Message 0 ends the share guard, and message 1 shows the rating dialog the
     * same way the five-star action does.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    shareInProgress = false;
                    break;

                case 1:
                    Statistics.recordEvent(10013);
                    if (ratingDialog == null) {
                        ratingDialog = new RateDialog(activity);
                    }
                    DialogUtils.showDialog(ratingDialog);
                    break;

                default:
                    break;
            }
        }
    };

}
