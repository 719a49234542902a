/*
 * Runs a process-clearing boost that depends on an accessibility service. On API 23 and later,
 * onCreate sends the user to a permission guide when usage access is missing, and it exits on an
 * "exit" extra. Otherwise it either starts the scan directly or shows an authorization dialog
 * whose OK button opens accessibility settings, listens for the enable broadcast and shows an
 * overlay. Scan results go from onProcessesLoaded to the app's ProcessClearManager. Task end and
 * package progress relaunch this activity through BridgeLauncher with "exit" set, which
 * onNewIntent turns into finish.
 */
package com.lorririx.clean.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.teltator.taskmanager.processclear.UsageStatsHelper;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.clean.service.ProcessCleaner;
import com.lorririx.clean.service.ProcessClearManager;
import com.lorririx.clean.widget.dialog.CommonDialog;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.ultron.era.keepalive.KeepAliveHelper;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.core.RootManager;

import java.util.List;

public class OneTapTurboCleanActivity extends ProcessBaseActivity implements com.teltator.taskmanager.processclear.ProcessClearManager.ClearCallback, ProcessClearManager.ClearCallback {
    /**
     * Dispatcher created in onCreate with isCoverMode; startProcessClear and onProcessesLoaded
     * both use it.
     */
    private ProcessClearManager.ClearCallbackDispatcher boostCallback = null;
    private com.teltator.taskmanager.processclear.ProcessClearManager processClearer = null;

    Context appContext = null;

    Dialog authDialog = null;

    private RootManager helper = null;

    /**
     * Size from the last onCleared, reported to MemoryMonitor when the task finishes.
     */
    long releasedSize = 0;
    int processCount = 0;
    /**
     * Guards registration, so the receiver is registered at most once and unregistered only when
     * registered.
     */
    boolean receiverRegistered = false;

    /**
     * Reacts only to the enable broadcast. It hides the overlay, starts the clear unless
     * finishing, then unregisters itself so later broadcasts are not received.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                return;
            }
            if (overlay != null && overlay.isShown()) {
                overlay.dismiss();
                overlay = null;
            }
            if (!isFinishing()) startProcessClear();
            unregisterAccessibilityReceiver();
        }
    };

    AuthorizationWindowView overlay;

    // Whether the clean runs behind a cover that dims the screen
    protected boolean isCoverMode() {
        return true;
    }

    /**
     * Overridable hook called once at the end of onCreate.
     */
    protected void trackPageView() {
        Statistics.recordEvent(10131);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without usage stats permission on API 23 and later, the guide screen opens and this
        // activity finishes before any view is set.
        if (UsageStatsHelper.isAboveApi23() && !UsageStatsHelper.hasUsageStatsPermission(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // An "exit" extra, as sent by restartForExit, finishes the activity at once.
        if (shouldExit(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.one_tap_turboclean_view);
        initBaseViews();

        appContext = getApplicationContext();
        helper = RootManagerFactory.create(appContext);
        boostCallback = new ProcessClearManager.ClearCallbackDispatcher(getApplication(), this, isCoverMode());
        // The clear starts right away when the service is enabled or accessibility is not
        // supported; only otherwise is the dialog built, once, and shown.
        if (AccessibilityHelper.isAccessibilityServiceEnabled(this) || !AccessibilityHelper.isAccessibilitySupported()) {
            startProcessClear();
        } else {
            if (null == authDialog) {
                authDialog = new CommonDialog.Builder(this) {

                    @Override
                    public void onViewCreated() {
                        upImage.setImageResource(R.drawable.ic_launcher);
                        setUpContent(appContext.getString(R.string.authorization_title));
                        setMessage(appContext.getString(R.string.authorization_content));
                        setCancelText(appContext.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                        setOkText(appContext.getString(R.string.boost_btn));
                    }

                    @Override
                    public void onOkClick(CommonDialog dialog) {
                        DialogUtils.dismissDialog(dialog);
                        // Re-checks the state, which may have changed while the dialog was up; if
                        // no authorization is needed, the dialog just closes.
                        if (AccessibilityHelper.isAccessibilityServiceEnabled(OneTapTurboCleanActivity.this)
                                || !AccessibilityHelper.isAccessibilitySupported()) {
                            return;
                        }

                        if (!receiverRegistered) {
                            IntentFilter intent = new IntentFilter();
                            intent.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                            registerReceiver(accessibilityReceiver, intent);
                            receiverRegistered = true;
                        }

                        Intent intent = AccessibilityHelper.accessibilitySettingsIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Keeps the app alive before leaving for settings; a failure to open
                        // settings is swallowed, and the overlay is still shown.
                        try {
                            KeepAliveHelper.keepAlive(getApplicationContext());
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                        }

                        if (overlay == null) {
                            overlay = new AuthorizationWindowView(OneTapTurboCleanActivity.this);
                        }
                        overlay.show();
                        Statistics.incrementCount(10003);
                    }

                    @Override
                    public void onCancelClick(CommonDialog dialog) {
                        // Cancelling by button or by the cancel listener below finishes the
                        // activity.
                        DialogUtils.dismissDialog(dialog);
                        finish();
                    }

                    @Override
                    public void onWhiteListClick(CommonDialog dialog) {
                    }

                    @Override
                    public void onUninstallClick(CommonDialog dialog) {
                    }

                }.create();

                authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            DialogUtils.showDialog(authDialog);
        }
        Statistics.incrementCount(10049);
        Statistics.incrementCount(10137);
        trackPageView();

    }

    /**
     * Clears the flag first, so repeat calls do nothing; an exception from unregisterReceiver is
     * ignored.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If, on return, the service is still not enabled and the dialog is not on screen, for
        // example after coming back from settings without enabling it, the activity finishes.
        if (!AccessibilityHelper.isAccessibilityServiceEnabled(appContext) && AccessibilityHelper.isAccessibilitySupported()) {
            if (null == authDialog || !authDialog.isShowing())
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and the overlay even when the clear never started.
        unregisterAccessibilityReceiver();
        if (overlay != null && overlay.isShown()) {
            overlay.dismiss();
            overlay = null;
        }
    }

    /**
     * Tells the dispatcher the scan started, then scans with includeAll false; the loaded list
     * comes back through onProcessesLoaded.
     */
    private void startProcessClear() {
        boostCallback.onScanStarted();
        processClearer = new com.teltator.taskmanager.processclear.ProcessClearManager(getApplicationContext(), this);
        processClearer.includeAll = false;
        processClearer.startScan();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldExit(intent)) {
            finish();
        }
    }

    /**
     * True only for a non-null intent whose "exit" extra is true.
     */
    private static boolean shouldExit(Intent intent) {
        return intent != null && intent.getBooleanExtra("exit", false);
    }

    @Override
    public void onCleared(long cleanedSize, List<ProcessRunningInfo> list) {
        // Keeps the latest size and, when a list is given, the process count.
        releasedSize = cleanedSize;
        if (list != null) {
            processCount = list.size();
        }
    }

    @Override
    public void onProcessesLoaded(List<ProcessRunningInfo> runningProcesses) {
        // Cover mode requires the dispatcher's reporter to be in bottomMode and throws otherwise;
        // the list then goes to the manager's clearer with the flag true. Without cover mode, the
        // manager's clearProcesses takes it.
        if (isCoverMode()) {
            ProcessClearManager manager = ProcessClearManager.getInstance(getApplicationContext());
            ProcessClearManager.ClearCallbackDispatcher callback = this.boostCallback;
            if (!callback.reporter.bottomMode) {
                throw new RuntimeException("instance of MyBoostCallbackWithCover.mShoudDimScreen must be true");
            }
            manager.clearer.submitRunningProcesses(runningProcesses, callback, true);
        } else {
            ProcessClearManager.getInstance(getApplicationContext()).clearProcesses(runningProcesses, boostCallback);
        }
    }

    @Override
    public void onTaskBegin(ProcessCleaner.CleanTask task, List<String> extraInfo) {
        // Passes -1f to MemoryMonitor.setHighThreshold at task start, and again on each package
        // progress.
        MemoryMonitor.setHighThreshold(appContext, -1f);
    }

    @Override
    public void onTaskFinished() {
        // Reports releasedSize from the last onCleared, then relaunches to exit.
        MemoryMonitor.reportUsedMemory(appContext, releasedSize);
        restartForExit();
    }

    @Override
    public void onPackageProgress(String pkgName, int index, int total, List<String> pkgList, boolean successed) {
        MemoryMonitor.setHighThreshold(appContext, -1f);
        // Every package progress relaunches the activity for exit, not only the last one.
        restartForExit();
    }

    /**
     * Starts this same class through BridgeLauncher with "exit" true; it arrives in onNewIntent or
     * onCreate, where shouldExit finishes it.
     */
    private void restartForExit() {
        ComponentName obj = new ComponentName(appContext, getClass());
        Bundle extra = new Bundle();
        extra.putBoolean("exit", true);
        BridgeLauncher.startGobackBridgeWithComponent(appContext, obj, extra);
    }

    @Override
    public void onPackageCleaned(String pkgName) {
    }

    @Override
    public void onPackageStart(String pkgName, int pos, int total, List<String> pkgList) {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onRecommendations(List<ProcessRunningInfo> list) {
    }

    @Override
    public void onSystemBoostDone() {
        // Finishes once the boost reports that it is done.
        this.finish();
    }

    @Override
    public void onUiPause() {
    }

    @Override
    public void onUiResume() {
    }
}
