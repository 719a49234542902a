/*
 * Shows the app's settings screen and keeps each switch in step with a stored flag. onCreate loads
 * the saved values into the switches, but the switches themselves are made unclickable, so a user
 * change always goes through onClick on the surrounding row. The row either calls a setter that
 * updates the switch and its preference, or toggles a switch whose listener does the saving.
 * Turning on the floating window or desktop mode without accessibility access starts a detour: a
 * receiver waits for "usagestats_activate" and hands off to BridgeActivity with the purpose, and
 * onNewIntent and onResume then apply that purpose. Root results and toasts are posted through a
 * main-thread Handler.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.android.commonlib.widget.SmoothCheckBox;
import com.sellelia.aar.applock.activity.BridgeActivity;
import com.sellelia.aar.applock.guide.AccessibilityGuide;
import com.sellelia.aar.applock.service.AppLockService;
import com.lormetor.uninstall.UninstallHelper;
import com.module.app.exit.clean.ExitCleanHelper;
import com.teltator.root.task.RootTaskRunner;
import com.teltator.taskmanager.CloudConfigHelper;
import com.lorririx.temperature.format.TempFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.dialog.PromoDialog;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.clean.whitelist.UserWhiteListActivity;
import com.lorririx.clean.widget.SwitchButton;
import com.lorririx.clean.widget.dialog.CommonDialog;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.core.RootManager;
import org.enceladus.callshow.config.CallShowConfig;
import org.enceladus.callshow.CallShowManager;
import org.enceladus.callshow.module.CallShowSettings;
import org.lormetor.todayrc.TodayRecommendHelper;
import org.galvalor.sdk.report.SaturnReporter;
import org.galvalor.sdk.device.id.SaturnIdProvider;
import org.galvalor.sdk.config.SaturnLockerConfig;

import java.util.Locale;

public class SettingActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Message codes for handler: dismiss the root dialog, show msg.obj as a toast, and set the
     * root switch from the Boolean in msg.obj.
     */
    private static final int MSG_DISMISS_PROGRESS = 101;
    private static final int MSG_SHOW_TOAST = 102;
    private static final int MSG_SET_ROOT_PERMISSION = 103;
    /**
     * Set from the "bridge_intent_extra" int in onNewIntent and reset to 0 in onPause; onResume
     * applies pendingPurpose only while this is above 0.
     */
    private int bridgeExtra = 0;

    /**
     * Passes an "extra_intent_from" value that onResume copies into fromSource. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only in that
     * case.
     */
    public static void startWithFrom(Context context, String from) {
        if (context != null) {
            Intent starter = new Intent(context, SettingActivity.class);
            if (!(context instanceof Activity)) {
                starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            starter.putExtra("extra_intent_from", from);
            context.startActivity(starter);
        }
    }

    /**
     * Starts the screen in a fresh task, clearing whatever the task held. No origin extra is
     * passed, so fromSource stays empty unless the back button sets it.
     */
    public static void startClearTop(Context context) {
        if (context != null) {
            Intent starter = new Intent(context, SettingActivity.class);
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(starter);
        }
    }

    /**
     * Origin tag read once from the launch intent; when it equals "from_home" at finish, the
     * go-back bridge is started.
     */
    private String fromSource;
    private ImageView backButton;
    private View notificationLayout;
    private View floatingBubbleLayout;
    private View desktopModeLayout;
    private View desktopShortcutsLayout;
    private View whitelistLayout;
    private View aboutLayout;
    private View rootLayout;
    private View celsiusLayout;
    private View fahrenheitLayout;
    private SwitchButton notificationSwitch;
    private SwitchButton floatWindowSwitch;
    private SwitchButton showInDesktopSwitch;
    private SwitchButton rootPermissionSwitch;
    private SmoothCheckBox celsiusCheckBox;
    private SmoothCheckBox fahrenheitCheckBox;
    private LinearLayout rootLinearLayout;
    private TextView desktopModeText;
    private View smartLockLayout;
    private SwitchButton smartLockSwitch;
    private View callShowLayout;
    private SwitchButton callShowSwitch;
    private View exitCleanLayout;
    private SwitchButton exitCleanSwitch;
    /**
     * These three are recomputed on each onResume and read by onClick. hasUsageAccess is true when
     * the accessibility check passes or on any release below Lollipop.
     */
    private boolean isMarshmallowOrAbove;
    private boolean isLollipopOrAbove;
    private boolean hasUsageAccess;
    /**
     * Purpose string from the bridge intent, matched in onResume against the two purposes this
     * screen registers; cleared in onPause.
     */
    private String pendingPurpose;
    /**
     * Receiver created by registerUsageReceiver and set back to null once unregistered;
     * usageReceiverPurpose holds the purpose it will bridge with.
     */
    private BroadcastReceiver usageReceiver;
    private String usageReceiverPurpose;
    /**
     * One Toast shared by the usage receiver and the handler. It is created on first use and
     * afterwards only given new text.
     */
    private Toast toast;
    /**
     * Root prompt created on the first root request and reused; the handler dismisses it when the
     * root task completes.
     */
    private PromoDialog rootDialog;
    private RootManager rootManager;
    /**
     * Both are set to false in onCreate, which hides the root row container and resets the root
     * switch and its stored flag to off.
     */
    private boolean rootVisible;
    private boolean rootPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        rootManager = RootManagerFactory.create(this.getApplicationContext());
        backButton = (ImageView) findViewById(R.id.setting_btn_back);
        notificationLayout = findViewById(R.id.settings_notification_layout);
        floatingBubbleLayout = findViewById(R.id.settings_floating_bubble_layout);
        desktopModeLayout = findViewById(R.id.settings_desktop_mode_layout);
        whitelistLayout = findViewById(R.id.setting_layout_whitelist);
        desktopShortcutsLayout = findViewById(R.id.setting_layout_desktop_shortcuts);
        rootLayout = findViewById(R.id.settings_root_layout);
        aboutLayout = findViewById(R.id.setting_layout_about);
        notificationSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_notification);
        floatWindowSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_float_window);
        showInDesktopSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_show_in_desktop);
        rootPermissionSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_root_permission);
        rootLinearLayout = (LinearLayout) findViewById(R.id.setting_root_linear_layout);
        desktopModeText = (TextView) findViewById(R.id.setting_desktop_mode_text);
        celsiusLayout = findViewById(R.id.settings_cpu_celsius_layout);
        fahrenheitLayout = findViewById(R.id.settings_cpu_fahrenheit_layout);
        celsiusCheckBox = (SmoothCheckBox) findViewById(R.id.settings_cpu_celsius_checkbox);
        fahrenheitCheckBox = (SmoothCheckBox) findViewById(R.id.settings_cpu_fahrenheit_checkbox);
        smartLockLayout = findViewById(R.id.setting_smart_lock_mode_layout);
        smartLockSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_smart_lock);
        callShowLayout = findViewById(R.id.setting_call_show_mode_layout);
        callShowSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_call_show);
        exitCleanLayout = findViewById(R.id.setting_exit_clean_mode_layout);
        exitCleanSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_exit_clean);
        exitCleanLayout = findViewById(R.id.setting_exit_clean_mode_layout);
        exitCleanSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_exit_clean);
        Context appContext = getApplicationContext();
        // When nothing is stored, notification defaults to on and root permission to off; call
        // show falls back to its config's default.
        boolean isOpenNotification = SharePrefUtils
                .getBoolean(appContext, "sp_key_is_open_notification", true);
        boolean isOpenFloatWindow = FeatureSwitches.isFloatWindowOpen(appContext);
        boolean isShowInDesktop = FeatureSwitches.isShowInDesktop(appContext);
        boolean isOpenRoot = SharePrefUtils
                .getBoolean(appContext, "sp_key_is_open_root_permission", false);
        boolean isSmartLockEnabled = FeatureSwitches.isChargingLockerEnabled(appContext);
        boolean isCallShowEnabled = CallShowSettings.getBoolean(appContext, "ap_key_settings_enable",
                CallShowConfig.getInstance(appContext).isEnabledByDefault());
        boolean isExitCleanEnabled = ExitCleanHelper.isEnabled(getApplicationContext());
        UninstallHelper.init(getApplicationContext());
        TodayRecommendHelper.init(getApplicationContext());
        // Initial states are set before the listeners below are attached, so loading them here
        // does not run the listeners' writes.
        exitCleanSwitch.setChecked(isExitCleanEnabled);
        callShowSwitch.setChecked(isCallShowEnabled);
        smartLockSwitch.setChecked(isSmartLockEnabled);
        notificationSwitch.setChecked(isOpenNotification);
        floatWindowSwitch.setChecked(isOpenFloatWindow);
        showInDesktopSwitch.setChecked(isShowInDesktop);
        rootPermissionSwitch.setChecked(isOpenRoot);
        // The desktop mode row is enabled only while the floating window is on.
        updateDesktopModeUi(isOpenFloatWindow);
        backButton.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        floatingBubbleLayout.setOnClickListener(this);
        desktopModeLayout.setOnClickListener(this);
        smartLockLayout.setOnClickListener(this);
        callShowLayout.setOnClickListener(this);
        exitCleanLayout.setOnClickListener(this);
        whitelistLayout.setOnClickListener(this);
        desktopShortcutsLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        celsiusLayout.setOnClickListener(this);
        fahrenheitLayout.setOnClickListener(this);
        // Direct taps are ignored so that every user change goes through the row's onClick, which
        // either calls a setter that also writes the preference or toggles the switch to fire its
        // listener.
        notificationSwitch.setClickable(false);
        floatWindowSwitch.setClickable(false);
        showInDesktopSwitch.setClickable(false);
        rootPermissionSwitch.setClickable(false);
        smartLockSwitch.setClickable(false);
        callShowSwitch.setClickable(false);
        exitCleanSwitch.setClickable(false);
        // Runs when the smart lock row toggles the switch. Turning it off stores true under the
        // user-learned key. Turning it on reports the device id and records event 51232. Either
        // way the locker config and the "charging_locker_enable" cloud value ("true" or "false")
        // are updated to match.
        smartLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SharePrefUtils.putBoolean(getApplicationContext(),
                            "sp_key_is_user_learned_smartLocker_action_or_card", true);
                }

                if (isChecked) {
                    String saturnID = SaturnIdProvider.getSaturnId(getApplicationContext());
                    SaturnReporter.getInstance(getApplicationContext()).report(saturnID);
                    Statistics.recordEvent(51232);
                }

                SaturnLockerConfig.getInstance(SettingActivity.this).setEnabled(isChecked);
                CloudConfigHelper.putString(getApplicationContext(),
                        "charging_locker_enable",
                        String.valueOf(isChecked));

            }
        });
        // Persists the call show flag first, then enables or disables the manager to match.
        callShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                final Context context = getApplicationContext();
                CallShowSettings.putBoolean(context, "ap_key_settings_enable", isChecked);
                if (isChecked) {
                    CallShowManager.enable(context);
                } else {
                    CallShowManager.disable(context);
                }
            }
        });
        // Writes the flag straight into the "exit_clean_shared_prefs" file; commit saves it
        // synchronously before returning.
        exitCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor editor = getApplicationContext().
                        getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE).edit();
                editor.putBoolean("sp_key_exit_clean_enable", isChecked);
                editor.commit();
            }
        });
        // The root row is always hidden here. setRootPermission(false) overrides the state loaded
        // above and stores false, so the root switch starts unchecked on every create.
        rootVisible = false;
        rootPending = false;
        rootLinearLayout.setVisibility(rootVisible ? View.VISIBLE : View.GONE);
        setRootPermission(rootPending);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras read next come from the
        // bridge intent rather than the launch intent.
        setIntent(intent);
        bridgeExtra = getIntent().getIntExtra("bridge_intent_extra", 0);
        pendingPurpose = getIntent().getStringExtra(
                "bridge_intent_extra_purpose");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromSource is filled only while empty, so a later intent does not replace it and a
        // "from_home" set by the back button is kept.
        if (TextUtils.isEmpty(fromSource)) {
            Intent data = getIntent();
            if (data != null) {
                fromSource = data.getStringExtra("extra_intent_from");
            }
        }
        isMarshmallowOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Devices below Lollipop count as having access, so the request flow is never reached
        // there.
        hasUsageAccess = AccessibilityGuide.isAccessibilityEnabled(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (hasUsageAccess) {
            // Applies the purpose brought back by the bridge. Both checks are exact string
            // comparisons, so an unrecognised purpose does nothing. Event 10174 is recorded on the
            // floating-window path only.
            if (bridgeExtra > 0 && !TextUtils.isEmpty(pendingPurpose)) {
                if (pendingPurpose.equals("register_receiver_floating_window")) {
                    setFloatWindowEnabled(true);
                    AppLockService.start(getApplicationContext());
                    Statistics.recordEvent(10174);
                }
                if (pendingPurpose.equals("register_receiver_desktop_mode")) {
                    setDesktopModeEnabled(true);
                }
            }
        } else if (isMarshmallowOrAbove) {
            // Without access, one feature is turned off depending on the release. Marshmallow and
            // above loses the floating window. Lollipop up to Marshmallow loses desktop mode,
            // which in practice means API 21 and 22, because 23 is caught by the branch above. For
            // example, API 26 without access disables the float window, while API 22 disables
            // desktop mode.
            setFloatWindowEnabled(false);
        } else if (isLollipopOrAbove && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setDesktopModeEnabled(false);
        }
        // Refreshes both temperature checkboxes from the stored unit on each resume, which also
        // writes the same unit back.
        setCpuTempUnit(TempFormatter.getTempUnit(getApplicationContext()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing these stops a later resume, such as coming back from another screen, from
        // applying the same purpose again.
        bridgeExtra = 0;
        pendingPurpose = null;
    }

    /**
     * Each setter updates the switch and its stored flag together. Callers pass the new value
     * rather than asking for a toggle.
     */
    private void setNotificationEnabled(boolean isEnabled) {
        notificationSwitch.setChecked(isEnabled);
        SharePrefUtils.putBoolean(getApplicationContext(),
                "sp_key_is_open_notification", isEnabled);
    }

    private void setRootPermission(final boolean isEnabled) {
        rootPermissionSwitch.setChecked(isEnabled);
        SharePrefUtils.putBoolean(getApplicationContext(),
                "sp_key_is_open_root_permission", isEnabled);
    }

    /**
     * Besides storing the flag, this enables or greys the desktop mode row to match and starts the
     * float service on both enable and disable.
     */
    private void setFloatWindowEnabled(boolean isEnabled) {
        floatWindowSwitch.setChecked(isEnabled);
        SharePrefUtils.putBoolean(this,
                "sp_key_is_open_float_window", isEnabled);
        updateDesktopModeUi(isEnabled);
        BoostFloatService.startFloatService(getApplicationContext());
    }

    private void setDesktopModeEnabled(boolean isEnabled) {
        showInDesktopSwitch.setChecked(isEnabled);
        SharePrefUtils.putBoolean(getApplicationContext(),
                "sp_key_is_show_in_desktop", isEnabled);
    }

    /**
     * A disabled row no longer delivers clicks, so desktop mode cannot be changed from its row
     * while the floating window is off; the dimmed text colour shows this state.
     */
    private void updateDesktopModeUi(boolean isEnabled) {
        desktopModeLayout.setEnabled(isEnabled);
        showInDesktopSwitch.setEnabled(isEnabled);
        desktopModeText
                .setTextColor(isEnabled ? getResources().getColor(R.color.text_gray) :
                        getResources().getColor(R.color.dark_gray_alpha50));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                // Marks the exit as from home so that finish starts the go-back bridge.
                fromSource = "from_home";
                finish();
                break;

            case R.id.settings_notification_layout:
                if (notificationSwitch.isChecked()) {
                    setNotificationEnabled(false);
                } else {
                    setNotificationEnabled(true);
                }
                break;

            // Turning on needs access on Lollipop and above. Without it, the receiver is
            // registered, the request dialog is shown and event 10173 is recorded, and the switch
            // stays off until onResume applies the bridged purpose.
            case R.id.settings_floating_bubble_layout:
                if (floatWindowSwitch.isChecked()) {
                    setFloatWindowEnabled(false);
                } else {
                    if (isLollipopOrAbove && !hasUsageAccess) {
                        registerUsageReceiver("register_receiver_floating_window");
                        requestUsageAccess("register_receiver_floating_window");
                        Statistics.recordEvent(10173);
                    } else {
                        setFloatWindowEnabled(true);
                        AppLockService.start(getApplicationContext());
                    }
                }
                break;

            case R.id.settings_desktop_mode_layout:
                if (showInDesktopSwitch.isChecked()) {
                    setDesktopModeEnabled(false);
                } else {
                    // There is no release check here, but below Lollipop hasUsageAccess is always
                    // true, so the request path runs only on Lollipop and above.
                    if (hasUsageAccess) {
                        setDesktopModeEnabled(true);
                        AppLockService.start(getApplicationContext());
                    } else {
                        registerUsageReceiver("register_receiver_desktop_mode");
                        requestUsageAccess("register_receiver_desktop_mode");
                    }
                }
                break;

            case R.id.setting_layout_desktop_shortcuts:
                Intent intent = new Intent(this, SettingDesktopActivity.class);
                startActivity(intent);
                break;

            case R.id.settings_cpu_celsius_layout:
                setCpuTempUnit(1);
                break;

            case R.id.settings_cpu_fahrenheit_layout:
                setCpuTempUnit(2);
                break;

            case R.id.setting_layout_whitelist:
                Intent intentWhiteList = new Intent(this, UserWhiteListActivity.class);
                startActivity(intentWhiteList);
                break;

            case R.id.settings_root_layout:
                // Turning off revokes root and then unchecks through the handler. If revokeRoot
                // throws, the switch and its stored flag stay on.
                if (rootPermissionSwitch.isChecked()) {
                    try {
                        rootManager.revokeRoot();
                        handler.obtainMessage(MSG_SET_ROOT_PERMISSION, false).sendToTarget();
                    } catch (RemoteException e) {
                    }
                } else {

                    // Turning on shows the root prompt, prepares root and runs the root task. When
                    // the task calls onComplete, it posts the failed-result toast, unchecks the
                    // switch and stores 1 under "sp_key_ever_request_root", so the switch stays
                    // off after this path.
                    if (rootDialog == null) {
                        rootDialog = new PromoDialog(
                                this,
                                getString(R.string.root_bottom_dialog_title),
                                getString(R.string.string_setting_list_item_open_root_permission_tips),
                                getString(R.string.applock_gp_reset_dialog_cancel));
                    }
                    try {
                        DialogUtils.show(rootDialog);
                    } catch (Exception e) {
                    }
                    final RootTaskRunner rootTaskRunner = new RootTaskRunner(
                            getApplicationContext());
                    try {
                        rootManager.prepareRoot();
                    } catch (RemoteException e) {
                    }
                    rootTaskRunner.applyRoot(new RootTaskRunner.Callback() {
                        @Override
                        public void onComplete() {
                            String rootResult = getString(R.string.root_dialog_result_failed);
                            // Posting to the handler runs the switch update, the dismissal and the
                            // toast on the main thread in that order, whichever thread calls
                            // onComplete.
                            handler.obtainMessage(MSG_SET_ROOT_PERMISSION, false)
                                    .sendToTarget();
                            handler.obtainMessage(MSG_DISMISS_PROGRESS).sendToTarget();
                            handler.obtainMessage(MSG_SHOW_TOAST, rootResult).sendToTarget();
                            SharePrefUtils.putInt(getApplicationContext(),
                                    "sp_key_ever_request_root", 1);
                        }
                    });
                }
                break;

            case R.id.setting_smart_lock_mode_layout:
                // toggle fires the switch's change listener set in onCreate, which saves the new
                // state; the two rows below work the same way.
                smartLockSwitch.toggle();
                break;

            case R.id.setting_call_show_mode_layout:
                callShowSwitch.toggle();
                break;

            case R.id.setting_exit_clean_mode_layout:
                exitCleanSwitch.toggle();
                break;

            case R.id.setting_layout_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the chosen box, clears the other, then stores the unit. A value other than 1 or 2
     * leaves both checkboxes unchanged but is still stored.
     */
    private void setCpuTempUnit(int unit) {
        // 1 is Celsius, 2 is Fahrenheit
        switch (unit) {
            case 1:
                celsiusCheckBox.setChecked(true, true);
                fahrenheitCheckBox.setChecked(false, false);
                break;
            case 2:
                celsiusCheckBox.setChecked(false, false);
                fahrenheitCheckBox.setChecked(true, true);
                break;
        }
        TempFormatter.setTempUnit(getApplicationContext(), unit);
    }

    /**
     * Shows a dialog whose message depends on purpose. OK registers the receiver again with the
     * same purpose, closes the dialog and opens the accessibility guide. Cancel only closes it.
     */
    private void requestUsageAccess(final String purpose) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this) {
            @Override
            public void onViewCreated() {
                setUpContent(SettingActivity.this.getString(R.string.usage_access_request_dialog_title));
                if (purpose.equals("register_receiver_floating_window")) {
                    setMessage(SettingActivity.this.getString(R.string.usage_access_request_dialog_text_lollipop_and_above));
                } else {
                    setMessage(SettingActivity.this.getString(R.string.usage_access_request_dialog_text));
                }
                setCancelText(SettingActivity.this.getString(R.string.applock_gp_reset_dialog_cancel));
                setOkText(SettingActivity.this.getString(R.string.usage_access_request_dialog_confirm));
            }

            @Override
            public void onOkClick(CommonDialog dialog) {
                SettingActivity.this.registerUsageReceiver(purpose);
                DialogUtils.dismiss(dialog);
                // Picks the guide text for the purpose and formats it with the app name as the
                // argument, using Locale.US so the formatting does not follow the device locale.
                String guideWindowFormat = String.format(Locale.US,
                        "register_receiver_floating_window"
                                .equals(purpose) ? SettingActivity.this
                                .getString(R.string.floating_window_usage_guide_window)
                                : SettingActivity.this
                                .getString(R.string.desktop_mode_usage_guide_window),
                        SettingActivity.this.getString(R.string.appname_booster));
                AccessibilityGuide.showGuide(
                        SettingActivity.this.getApplicationContext(),
                        guideWindowFormat);
            }

            @Override
            public void onCancelClick(CommonDialog dialog) {
                DialogUtils.dismiss(dialog);
            }

            @Override
            public void onWhiteListClick(CommonDialog dialog) {

            }

            @Override
            public void onUninstallClick(CommonDialog dialog) {

            }
        };
        CommonDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        DialogUtils.show(dialog);
    }

    /**
     * Listens for "usagestats_activate". On receipt it unregisters itself and bridges back to this
     * activity with the purpose. A receiver that already exists is reused, and it bridges with the
     * purpose from the latest call.
     */
    private void registerUsageReceiver(final String purpose) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("usagestats_activate");

        usageReceiverPurpose = purpose;
        if (usageReceiver == null) {
            usageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("usagestats_activate".equals(intent.getAction())) {
                        // Unregistering sets usageReceiver to null, so the next request builds a
                        // new receiver.
                        unregisterUsageReceiver();
                        BridgeActivity.start(SettingActivity.this,
                                getPackageName(),
                                SettingActivity.class.getName(),
                                usageReceiverPurpose);
                        String succinct = getString(R.string.applock_usage_access_granted);
                        if (toast == null) {
                            toast = Toast.makeText(getApplicationContext(), succinct, Toast.LENGTH_SHORT);
                        }
                        toast.setText(succinct);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        ToastHelper.show(toast);
                    }
                }
            };
        }

        try {
            registerReceiver(usageReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no receiver exists. The field is cleared only after a successful
     * unregister, so a failed attempt keeps the reference.
     */
    private void unregisterUsageReceiver() {
        if (usageReceiver != null) {
            try {
                unregisterReceiver(usageReceiver);
                usageReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created with the activity on the main thread, so root callbacks can post UI updates here
     * from any thread.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_PROGRESS:
                    if (rootDialog != null && rootDialog.isShowing()) {
                        DialogUtils.dismiss(rootDialog);
                    }
                    break;
                case MSG_SHOW_TOAST:
                    final String str = (String) msg.obj;
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(),
                                str, Toast.LENGTH_SHORT);
                    }
                    toast.setText(str);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastHelper.show(toast);
                    break;
                case MSG_SET_ROOT_PERMISSION:
                    // msg.obj must be a Boolean; every sender in this class passes false.
                    setRootPermission((Boolean) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The bridge starts after super.finish and only when the origin is "from_home", which
        // comes either from the launch extra or from the back button.
        if ("from_home".equals(fromSource)) {
            BridgeLauncher.startGobackBridge(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any receiver that is still registered so it does not outlive the activity.
        unregisterUsageReceiver();
    }
}
