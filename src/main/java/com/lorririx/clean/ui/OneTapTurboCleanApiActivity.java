/*
 * Runs a one-tap process clean. It first makes sure usage-stats access is granted. When the
 * accessibility service is supported but off and turbo boost is on, it also asks the user to
 * enable that service. Intent extras choose the mode: with a pkg_array list, the named packages go
 * straight into a ProcessCleaner task. Without one, a scan lists running processes, drops the
 * caller uid's packages and hands the rest to the app's ProcessClearManager. The finishing
 * callbacks broadcast com.action.boost.finish with the freed memory and process count, then open
 * BoostResultActivity and finish this screen.
 */
package com.lorririx.clean.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.clean.service.ProcessClearManager;
import com.lorririx.clean.service.ProcessCleaner;
import com.lorririx.clean.widget.dialog.CommonDialog;
import com.lorririx.global.utils.PackageUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.ultron.era.keepalive.KeepAliveHelper;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.core.RootManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *一键加速界面 
 */
public class OneTapTurboCleanApiActivity extends ProcessBaseActivity implements
        com.teltator.taskmanager.processclear.ProcessClearManager.ClearCallback,
        ProcessClearManager.ClearCallback {

    /**
     * Dispatcher created in onCreate with this activity. Every clean run gets it, and its
     * onScanStarted is called before each run, so it must exist before startBoost.
     */
    private ProcessClearManager.ClearCallbackDispatcher mCleanCallback = null;
    /**
     * Stays null until the first scan. Once set, it stops startBoost from starting a second scan
     * for the life of this instance.
     */
    private com.teltator.taskmanager.processclear.ProcessClearManager mProcessClearer = null;
    Context mContext = null;
    Dialog mDialog = null;
    private RootManager rootManager = null;
    /**
     * Set only by onCleared, so it stays 0 if no clear result arrives. It is sent unchanged in the
     * broadcast and to the result screen.
     */
    long freeMemory = 0;
    /**
     * Set to the requested package count before a direct clean. onCleared replaces it with the
     * cleared list's size when that list is non-null.
     */
    int processCount = 0;

    /**
     * Comes from the pkg_array extra. Null or empty means every running process is scanned
     * instead.
     */
    private ArrayList<String> mPkgList = null;

    /**
     * Keeps the receiver registered at most once and unregistered at most once per registration.
     */
    boolean receiverRegistered = false;

    BroadcastReceiver accessibilityReceiver;

    /**
     * Read from force_use_turbo_boost, default true. When false, the accessibility prompt is
     * skipped and onResume no longer closes the screen.
     */
    private boolean useTurboBoost = true;

    /**
     * Uid from the caller extra, -1 by default. Only values above 0 make onProcessesLoaded exclude
     * that uid's packages.
     */
    private int caller = -1;

    AuthorizationWindowView overlayView;

    {
        // Built in the instance initializer, so it exists before the OK button registers it. On
        // the enable broadcast it closes the overlay and starts the boost unless the activity is
        // finishing. It then unregisters itself, so later broadcasts do nothing.
        accessibilityReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                if ((intent != null) && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                    if ((overlayView != null) && overlayView.isShown()) {
                        overlayView.dismiss();
                        overlayView = null;
                    }
                    if (!isFinishing()) {
                        startBoost();
                    }
                    unregisterAccessibilityReceiver();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API 23 without usage-stats access, the screen hands off to the permission guide
        // and closes before any layout or callback is set up.
        if (com.teltator.taskmanager.processclear.UsageStatsHelper.isAboveApi23()
                && !com.teltator.taskmanager.processclear.UsageStatsHelper.hasUsageStatsPermission(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            finish();

            return;
        }

        // An exit extra closes the screen at once. Otherwise parseIntent has filled useTurboBoost,
        // mPkgList and caller, which the steps below read.
        if (parseIntent(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.one_tap_turboclean_view);
        mContext = getApplicationContext();

        rootManager = RootManagerFactory.create(mContext);

        mCleanCallback = new ProcessClearManager.ClearCallbackDispatcher(getApplication(), this, false);

        // The prompt appears only when the service is off yet supported. An enabled service, or a
        // device without support, goes straight to startBoost.
        if (!AccessibilityHelper.isAccessibilityServiceEnabled(this)
                && AccessibilityHelper.isAccessibilitySupported()) {
            if (useTurboBoost) {
                if (mDialog == null) {
                    mDialog = new CommonDialog.Builder(this) {

                        @Override
                        public final void onViewCreated() {
                            upImage.setImageResource(R.drawable.ic_launcher);
                            setUpContent(mContext.getString(R.string.authorization_title));
                            setMessage(mContext.getString(R.string.authorization_content));
                            setCancelText(mContext.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                            setOkText(mContext.getString(R.string.boost_btn));
                        }

                        @Override
                        public final void onOkClick(CommonDialog dialog) {
                            DialogUtils.dismiss(dialog);

                            // The state is rechecked at click time, since it may have changed
                            // while the dialog was open. The steps below run only while the
                            // service is still off.
                            if (!AccessibilityHelper
                                    .isAccessibilityServiceEnabled(OneTapTurboCleanApiActivity.this)
                                    && AccessibilityHelper.isAccessibilitySupported()) {

                                // The receiver is registered before settings opens, so an enable
                                // broadcast sent while settings is in front is caught.
                                if (!receiverRegistered) {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                                    registerReceiver(accessibilityReceiver, filter);

                                    receiverRegistered = true;
                                }

                                Intent intent = AccessibilityHelper.accessibilitySettingsIntent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // A failed launch is swallowed, so the overlay is still shown and
                                // the receiver stays registered.
                                try {
                                    KeepAliveHelper.keepAlive(getApplicationContext());
                                    startActivityForResult(intent, 100);
                                } catch (Exception e) {
                                }

                                if (overlayView == null) {
                                    overlayView = new AuthorizationWindowView(
                                            OneTapTurboCleanApiActivity.this);
                                }

                                overlayView.show();

                                Statistics.incrementCount(10003);
                            }
                        }

                        @Override
                        public final void onCancelClick(CommonDialog dialog) {
                            DialogUtils.dismiss(dialog);
                            finish();
                        }

                        @Override
                        public final void onWhiteListClick(CommonDialog dialog) {
                        }

                        @Override
                        public final void onUninstallClick(CommonDialog dialog) {
                        }
                    }.create();

                    // Backing out of the dialog closes the activity, the same as the cancel
                    // button.
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                }

                DialogUtils.show(mDialog);
            } else {
                startBoost();
            }
        } else {
            startBoost();
        }

        Statistics.incrementCount(10049);
        Statistics.incrementCount(10137);
        Statistics.recordEvent(10138);
    }

    /**
     * The flag is cleared before unregistering, so the call from onDestroy after the receiver has
     * already unregistered does nothing.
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
        // Example: the user taps OK, leaves settings without enabling the service, and the dialog
        // is already dismissed, so the screen finishes. With useTurboBoost false this branch never
        // finishes it.
        if (!AccessibilityHelper.isAccessibilityServiceEnabled(mContext)
                && ((mDialog == null) || !mDialog.isShowing())) {
            if (useTurboBoost) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAccessibilityReceiver();
    }

    private void startBoost() {
        if (mPkgList == null || mPkgList.isEmpty()) {
            // Only the first call scans. Results come back through onProcessesLoaded and are then
            // cleared via the app's ProcessClearManager.
            if (mProcessClearer == null) {
                mCleanCallback.onScanStarted();
                mProcessClearer = new com.teltator.taskmanager.processclear.ProcessClearManager(getApplicationContext(), this);
                mProcessClearer.includeAll = false;
                mProcessClearer.startScan();
            }
        } else {
            mCleanCallback.onScanStarted();
            // For example, a three-name pkg_array gives 3, unless onCleared later replaces it.
            processCount = mPkgList.size();
            ProcessClearManager clearManager = ProcessClearManager.getInstance(getApplicationContext());
            // Clean only the packages passed in by the caller
            ProcessCleaner.CleanTask task = new ProcessCleaner.CleanTask();
            task.callback = mCleanCallback;
            task.items = new ArrayList<>();
            // Each name becomes one CleanItem, so duplicate names become duplicate items.
            for (String pkg : mPkgList) {
                ProcessCleaner.CleanItem item = new ProcessCleaner.CleanItem();
                item.packageName = pkg;
                item.type = 102;
                task.items.add(item);
            }
            clearManager.clearer.execute(task);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A later intent closes the screen only when it carries exit. Its other extras overwrite
        // useTurboBoost, mPkgList and caller without restarting a boost.
        if (parseIntent(intent)) {
            finish();
        }
    }

    /**
     * Returns true only for exit=true, leaving fields unchanged. A null intent also leaves them
     * and returns false. Missing extras reset the fields to their defaults: true, null and -1.
     */
    private boolean parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("exit", false)) {
                return true;
            }
            useTurboBoost = intent.getBooleanExtra("force_use_turbo_boost", true);

            mPkgList = intent.getStringArrayListExtra("pkg_array");

            caller = intent.getIntExtra("caller", -1);
        }
        return false;
    }

    @Override
    public final void onCleared(long memoryFreed,
            List<ProcessRunningInfo> clearedRunningProcesses) {
        freeMemory = memoryFreed;
        if (clearedRunningProcesses != null) {
            processCount = clearedRunningProcesses.size();
        }
    }

    @Override
    public final void onProcessesLoaded(List<ProcessRunningInfo> processes) {
        // Example: caller 10050 and three processes, one owned by that uid, so two reach
        // clearProcesses. Removing through the iterator lets the list shrink while it is walked. A
        // null list skips filtering and is passed on as is.
        if (caller > 0 && processes != null) {
            Set<String> excludes = PackageUtils.getPackageNamesForUid(mContext, caller);
            for (Iterator<ProcessRunningInfo> iterator = processes.iterator(); iterator
                    .hasNext();) {
                ProcessRunningInfo t = iterator.next();
                if (excludes.contains(t.packageName)) {
                    iterator.remove();
                }
            }
        }
        ProcessClearManager.getInstance(getApplicationContext()).clearProcesses(processes, mCleanCallback);
    }

    @Override
    public final void onScanStarted() {
    }

    @Override
    public final void onRecommendations(List<ProcessRunningInfo> processes) {
    }

    @Override
    public final void onUiPause() {
    }

    @Override
    public final void onUiResume() {
    }

    @Override
    public final void onTaskBegin(ProcessCleaner.CleanTask task, List<String> pkgList) {
        MemoryMonitor.setHighThreshold(mContext, -1.0f);
    }

    @Override
    public final void onPackageStart(String packageName, int totalPkgCount, int cleanedPkgCount,
            List<String> pkgList) {
    }

    @Override
    public final void onPackageCleaned(String packageName) {
    }

    @Override
    public final void onTaskFinished() {
        // Memory is reported and the broadcast sent before openBoostResult finishes the activity.
        // Both use freeMemory and processCount as they stand now.
        MemoryMonitor.reportUsedMemory(mContext, freeMemory);

        sendFinishBroadcast(false);

        openBoostResult();
    }

    @Override
    public final void onPackageProgress(String curPkgName, int totalPkgCount, int cleanedPkgCount,
            List<String> allPkg, boolean canceled) {

        // Treated as a canceled run. -1 is reported in place of freeMemory, the broadcast sets
        // key_is_canceled true, and the result screen opens with the values gathered so far.
        MemoryMonitor.reportUsedMemory(mContext, -1L);

        sendFinishBroadcast(true);

        openBoostResult();
    }

    @Override
    public final void onSystemBoostDone() {
        finish();
    }

    private void sendFinishBroadcast(boolean isCanceled) {
        Intent intent = new Intent("com.action.boost.finish");
        intent.putExtra("key_free_mem", freeMemory);
        intent.putExtra("key_process_cnt", processCount);
        intent.putExtra("key_is_canceled", isCanceled);
        mContext.sendBroadcast(intent);
    }

    private void openBoostResult() {
        // NEW_TASK with CLEAR_TASK starts the result screen in a fresh task, emptying that task,
        // and this activity finishes right after.
        Intent intent = new Intent(mContext, BoostResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ramfree", freeMemory);
        intent.putExtra("count", processCount);
        intent.putExtra("backToHome", false);
        startActivity(intent);
        finish();
    }

}
