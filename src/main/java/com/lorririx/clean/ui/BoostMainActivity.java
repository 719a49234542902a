/*
 * Shows the memory-boost screen. On create it checks usage-stats permission, counts up the
 * used-memory percentage while a process scan runs, then fills an expandable list with a summary
 * group, a cleanable-process group and a hibernation group. Scan callbacks and UI listeners send
 * their view work through one Handler, whose numbered messages update text, slide the start button
 * and rebuild the adapter from the shared groups, cleanableProcesses and hibernateProcesses lists.
 * Tapping start either clears the selected processes right away or first asks for accessibility
 * access. The clear callbacks log each cleaned package to the boost history provider and open the
 * result screen with the freed size and count.
 */
package com.lorririx.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;
import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.accessibility.monitor.MonitorSettingsWriter;
import com.teltator.taskmanager.BoostWhitelistManager;
import com.teltator.taskmanager.CloudConfigHelper;
import com.teltator.taskmanager.processclear.ProcessClearManager;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.teltator.taskmanager.processclear.UsageStatsHelper;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.dialog.PromoDialog;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.model.ItemGroup;
import com.lorririx.clean.model.TemperatureItem;
import com.lorririx.clean.model.adapter.ProcessListAdapter;
import com.lorririx.clean.model.db.BoostHistoryContract;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.clean.service.ProcessCleaner;
import com.lorririx.clean.whitelist.UserWhiteListActivity;
import com.lorririx.clean.widget.dialog.CommonDialog;
import com.lorririx.global.utils.PackageUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.valtaza.ads.loader.BoostResultAdLoader;
import com.valtaza.ads.prefs.FeedsAdConfig;
import com.ultron.era.keepalive.KeepAliveHelper;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.core.RootManager;

import org.guru.session.ActivityTracker;
import org.guru.session.PageLogger;
import org.interlaken.common.thread.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Screen state is split across many fields that the Handler messages, the scan callback and the
 * clear callbacks read and write. Most of those callbacks reach the views only through handler
 * messages or handler.post, so list and view changes run on the thread that created the activity.
 */
public class BoostMainActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Application context, assigned in onCreate before the permission check and again after it.
     * The package-removal receiver is registered on this context and unregistered from it in
     * onDestroy.
     */
    Context context;
    ContentResolver contentResolver;
    /**
     * Running total of selected process memory, in the same unit as ProcessRunningInfo.useMemory;
     * it is multiplied by 1024 before formatting. Message 5 adds deltas to it and clamps it at 0,
     * onCleared resets it to 0, and onTaskFinished passes it on as "ramfree".
     */
    int selectedSize = 0;
    /**
     * Set once the count-up animator has ended or been cancelled. With scanFinished it decides
     * when message 6 swaps the percentage for the freed size.
     */
    boolean animationDone = false;
    /**
     * Set by onCleared. After that, count-up updates cancel the animator, and the start button's
     * slide handlers re-check the selection.
     */
    boolean scanFinished = false;
    /**
     * True while the guide dialog from showGuide is open. If accessibility is enabled during that
     * time, the receiver restarts the activity instead of boosting.
     */
    boolean permissionDialogShowing;
    /**
     * Debounce flag for the start button; a delayed runnable clears it 400 ms after each accepted
     * tap.
     */
    boolean startClicked = false;
    /**
     * Uid read from the "caller" extra, -1 when absent. A positive value marks that uid's packages
     * as not killable, adds backToHome=false to result intents, and stops onBackPressed from
     * launching the bridge.
     */
    int caller = -1;
    /**
     * Freed size split into number and unit by onCleared; message 6 writes both to the header once
     * the shrink animation ends.
     */
    String sizeValue;
    String sizeUnit;

    /**
     * Rebuilt in place by refreshGroups, so the list object never changes and the adapter is
     * handed the same instance. The order is the summary group, then the cleanable group if it is
     * non-empty, then the hibernation group if it is non-empty.
     */
    List<ItemGroup> groups = new ArrayList<>();
    /**
     * Created lazily, either at the end of onCreate or by message 4, whichever runs first. It
     * always gets adapterListener as its actionListener.
     */
    ProcessListAdapter adapter;

    private StickyHeaderExpandableListView listView;
    private TextView sizeTextView;
    private TextView unitTextView;
    private TextView typeTextView;
    private View startView;
    private ImageView whitelistButton;
    private ImageView backButton;
    private RelativeLayout memoryParent;
    private RelativeLayout upLayout;
    private ImageView loadingImage;
    private ImageView boostImage;

    private PromoDialog loadingDialog;
    /**
     * Loading spinner rotation; message 8 creates it and message 9 cancels it and drops it, so the
     * next message 8 builds a fresh one.
     */
    private ObjectAnimator rotateAnimator;
    private BroadcastReceiver packageReceiver;
    /**
     * One toast is reused by message 10, so a new text replaces the text of the toast already on
     * screen instead of stacking another.
     */
    private Toast toast;

    /**
     * Read once in onCreate to compute the used-memory percentage; freeMemory is also what
     * onTaskFinished reports to MemoryMonitor.
     */
    private long totalMemory;
    private long freeMemory;
    private boolean launchedFromExtra = false;
    private RootManager adHelper = null;
    private int pendingCount = 0;
    /**
     * Created in onCreate; the start button calls its clearLightFlag to decide whether to skip the
     * authorization dialog.
     */
    private MonitorSettingsWriter usageMonitor = null;

    /**
     * Freed size from the most recent onCleared with a positive result, in useMemory units.
     */
    long cleanedMemory;
    /**
     * Overlay shown while the user is in accessibility settings. The accessibility receiver
     * dismisses it and clears it; onDestroy dismisses it if it is still shown.
     */
    private AuthorizationWindowView accessibilityDialog;
    /**
     * When true, the start button only finishes the screen and counts an event, without boosting.
     */
    private boolean finishOnStart = false;
    /**
     * Set after the accessibility settings screen is launched; onResume counts whether the service
     * came on, then clears it, so each trip to settings is counted once.
     */
    private boolean settingsRequested = false;
    /**
     * Starts true and is recomputed in onResume, by message 13 and by the accessibility receiver.
     * It decides whether the hibernation group is re-added, and hasSelection returns it to the
     * adapter.
     */
    private boolean accessibilityEnabled = true;
    /**
     * True from onTaskBegin until a progress or finish callback; startBoost refuses to start a
     * second clear while it is set.
     */
    private boolean cleaning = false;
    /**
     * Keeps registerReceiver and unregisterReceiver for accessibilityReceiver paired, so the
     * receiver is registered at most once.
     */
    private boolean receiverRegistered = false;

    /**
     * Preselected (shouldKill) processes from the last scan, sorted by memory from largest to
     * smallest. Message 4 hands this list to adapter.addGroup for the cleanable group.
     * Whitelisting and package removal take entries out of it so that later rebuilds do not bring
     * them back.
     */
    List<ProcessRunningInfo> cleanableProcesses = new ArrayList<ProcessRunningInfo>();
    /**
     * Preselected recommendations, built like cleanableProcesses; message 4 and the accessibility
     * paths hand this list to the adapter for the hibernation group.
     */
    List<ProcessRunningInfo> hibernateProcesses = new ArrayList<ProcessRunningInfo>();
    /**
     * Callbacks from the list adapter: selection size changes, row taps, the selection gate and
     * the permission guide.
     */
    private ProcessListAdapter.ProcessActionListener adapterListener = new ProcessListAdapter.ProcessActionListener() {
        @Override
        public void onSizeChanged(int deltaSize) {
            // The change in selected size goes through message 5, so the header text and button
            // slide are updated in handler order with the other view messages.
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = deltaSize;
            handler.sendMessage(msg);
        }

        @Override
        public void onChildClicked(final int groupPosition, final int childPosition, final ProcessRunningInfo info) {
            CommonDialog dialog = new CommonDialog.Builder(BoostMainActivity.this) {
                @Override
                public void onViewCreated() {
                    if (info != null) {
                        String appName = info.getAppName(context);
                        setUpContent(appName);
                        try {
                            PackageManager pm = context.getPackageManager();
                            Drawable shortcut = pm.getApplicationIcon(info.packageName);
                            upImage.setImageDrawable(shortcut);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // The uninstall button is shown only for processes whose state equals 104.
                        boolean toShowUninstall = info.state == 104;
                        if (uninstallImage != null) {
                            uninstallImage.setVisibility(toShowUninstall ? View.VISIBLE : View.GONE);
                        }
                        // The package name is set as the dialog message but kept hidden.
                        setMessage(info.packageName);
                        setMessageVisible(false);

                        // useMemory is scaled by 1024 before formatting; for example, useMemory
                        // 2048 passes 2,097,152 to the formatter.
                        String memorySize = context.getString(R.string.string_boost_main_memory)
                                + SizeFormatter.format(info.useMemory * 1024);
                        if (memorySizeText != null) {
                            memorySizeText.setText(memorySize);

                            if (memorySizeText != null) {
                                memorySizeText.setVisibility(View.VISIBLE);
                            }
                        }

                        setCancelText(BoostMainActivity.this.getString(R.string.applock_gp_reset_dialog_cancel));
                        if (whiteListLayout != null) {
                            whiteListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onWhiteListClick(CommonDialog dialog) {
                    DialogUtils.dismiss(dialog);
                    Statistics.incrementCount(10014);
                    // Add to the user whitelist.
                    BoostWhitelistManager.addUserWhiteApp(BoostMainActivity.this.context, info.packageName);
                    if (adapter != null) {
                        adapter.removeProcess(groupPosition, info);
                    }
                    removeFromGroup(groupPosition, info);
                }

                // Skips the removal when groupPosition is past the end of groups or the group or
                // its items are null. Even in that case it still asks for a rebuild through
                // message 4 with the show flag true.
                private void removeFromGroup(int groupPosition, ProcessRunningInfo info) {
                    if (groups != null) {
                        if (groups.size() > groupPosition) {
                            ItemGroup g = groups.get(groupPosition);
                            if (g != null) {
                                List<ProcessRunningInfo> children = (List<ProcessRunningInfo>) g.items;
                                if (children != null) {
                                    children.remove(info);
                                }
                                // message 4 re-adds the preselection: the app leaves it too
                                cleanableProcesses.remove(info);
                            }
                        }
                    }
                    refreshAdapter(true);
                }

                @Override
                public void onUninstallClick(CommonDialog dialog) {
                    // Only starts the system uninstall screen for the package URI. The row is
                    // removed later by packageReceiver if the removal broadcast arrives.
                    Uri uri = Uri.parse("package:" + info.packageName);
                    Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                    BoostMainActivity.this.startActivity(intent);

                    DialogUtils.dismiss(dialog);
                }

                @Override
                public void onOkClick(CommonDialog dialog) {
                    DialogUtils.dismiss(dialog);
                    List<ProcessRunningInfo> infoList = new ArrayList<>();
                    infoList.add(info);
                    com.lorririx.clean.service.ProcessClearManager.getInstance(context).clearProcesses(infoList, new com.lorririx.clean.service.ProcessClearManager.ClearCallback() {

                        @Override
                        public void onScanStarted() {

                        }

                        @Override
                        public void onPackageStart(String packageName, int packageIndex, int totalPackageCount, List<String> result) {

                        }

                        @Override
                        public void onPackageProgress(String packageName, int packageIndex, int totalPackageCount, List<String> result, boolean isLastPackage) {
                            // Each progress event resets the memory report with -1. If more
                            // packages remain, this activity is started again in a new cleared
                            // task with "restart" set, so the screen scans again from the start.
                            MemoryMonitor.reportUsedMemory(context, -1L);
                            if (!isLastPackage) {
                                Intent intent = new Intent(context, BoostMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("restart", true);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onPackageCleaned(String packageName) {
                            // Every cleaned-package event writes one history row for this dialog's
                            // process: package name, memory and the current date as yyyy-MM-dd.
                            // The packageName argument is not read.
                            if (info != null) {
                                ContentValues values = new ContentValues();
                                values.put("packageName", info.packageName);
                                values.put("memory", info.useMemory);
                                values.put("boostTime",
                                        new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                if (contentResolver != null) {
                                    contentResolver.insert(BoostHistoryContract.BoostHistory.CONTENT_URI, values);
                                }
                            }
                        }

                        @Override
                        public void onTaskBegin(ProcessCleaner.CleanTask task, List<String> cleanList) {
                            // Resets the memory monitor's high threshold with -1 as the clean task
                            // starts.
                            MemoryMonitor.setHighThreshold(context, -1.0F);
                        }

                        @Override
                        public void onUiResume() {

                        }

                        @Override
                        public void onUiPause() {

                        }

                        @Override
                        public void onSystemBoostDone() {

                        }

                        @Override
                        public void onTaskFinished() {
                            MemoryMonitor.reportUsedMemory(context, -1L);
                            if (adapter != null) {
                                adapter.removeProcess(groupPosition, info);
                            }
                            removeFromGroup(groupPosition, info);
                            Intent intent = new Intent(context, BoostMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("restart", true);
                            context.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onCancelClick(CommonDialog dialog) {
                    DialogUtils.dismiss(dialog);
                }
            }.create();
            DialogUtils.show(dialog);
        }

        @Override
        public boolean hasSelection() {
            return accessibilityEnabled;
        }

        @Override
        public void showGuide() {
            permissionDialogShowing = true;
            CommonDialog dialog = new CommonDialog.Builder(BoostMainActivity.this) {
                @Override
                public void onViewCreated() {
                    upImage.setImageResource(R.drawable.ic_launcher);

                    setUpContent(context.getString(R.string.boost_permission_dialog_title));
                    setMessage(context.getString(R.string.boost_permission_dialog_desc));

                    setCancelText(context.getString(R.string.applock_usage_access_tips_dialog_no));
                    setOkText(context.getString(R.string.applock_usage_access_tips_dialog_yes));
                }

                @Override
                public void onOkClick(CommonDialog dialog) {
                    // OK does not dismiss the dialog. The settings screen and overlay open over
                    // it, and it stays until the user leaves it or the activity is recreated.
                    requestAccessibility();
                    Statistics.recordEvent(10167);
                }

                @Override
                public void onCancelClick(CommonDialog dialog) {
                    DialogUtils.dismiss(dialog);
                    Statistics.recordEvent(10166);
                }

                @Override
                public void onDismiss(DialogInterface arg0) {
                    permissionDialogShowing = false;
                }
            }.create();
            DialogUtils.show(dialog);
        }
    };
    /**
     * Registered only by requestAccessibility. It listens for the custom
     * BROADCAST_ACCESSIBILITY_ENABLED action and then continues the boost that was waiting for the
     * permission.
     */
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("BROADCAST_ACCESSIBILITY_ENABLED".equals(action)) {
                // The overlay is dismissed and cleared only if it is still on screen.
                if (accessibilityDialog != null) {
                    if (accessibilityDialog.isShown()) {
                        accessibilityDialog.dismiss();
                        accessibilityDialog = null;
                    }
                }
                // Unregisters first, so a repeated broadcast does not run this path twice.
                unregisterAccessibilityReceiver();

                accessibilityEnabled = true;
                // While the guide dialog is open, the whole screen is restarted in a fresh task
                // rather than boosting under the dialog.
                if (permissionDialogShowing) {
                    Intent dialogIntent = new Intent(BoostMainActivity.this.context, BoostMainActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dialogIntent.putExtra("restart", true);
                    BoostMainActivity.this.context.startActivity(dialogIntent);
                } else {
                    if (!BoostMainActivity.this.isFinishing()) {
                        if (adapter != null) {
                            // Each hibernation group (type 3) is replaced at the same index; since
                            // accessibilityEnabled was just set true, it is always re-added here
                            // before startBoost runs.
                            for (int i = 0; i < (groups == null ? 0 : groups.size()); i++) {
                                if (adapter != null) {
                                    ItemGroup grp = groups.get(i);
                                    switch (grp.type) {
                                        case 3: // hibernation group
                                            adapter.removeGroup(i);
                                            if (accessibilityEnabled) {
                                                adapter.addGroup(i, hibernateProcesses, false);
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        startBoost();
                    }
                }
            }
        }
    };
    /**
     * Message codes: 1 sets the unit visibility, 2 sets the size text, 3 slides the start button,
     * 4 rebuilds the adapter, 5 applies a selection delta, 6 swaps the percentage for the freed
     * size, 7 collapses groups, 8 and 9 start and stop the spinner, 10 shows a toast, 11 dismisses
     * the loading dialog, 12 stores a root flag, 13 recomputes accessibility. The no-argument
     * Handler binds to the looper of the thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (unitTextView != null) {
                        // arg1 carries a View visibility constant such as View.GONE.
                        unitTextView.setVisibility(msg.arg1);
                    }
                    break;
                case 2:
                    if (sizeTextView != null) {
                        sizeTextView.setText((String) msg.obj);
                    }
                    break;
                case 13: {
                    // obj is a Boolean override: true forces accessibilityEnabled on; false leaves
                    // it to whether the service is both enabled and supported.
                    boolean hasFeature = AccessibilityHelper.isAccessibilityServiceEnabled(getApplicationContext());
                    boolean enabled = AccessibilityHelper.isAccessibilitySupported();
                    accessibilityEnabled = (Boolean) msg.obj || (hasFeature && enabled);
                    if (adapter != null) {
                        for (int i = 0; i < (groups == null ? 0 : groups.size()); i++) {
                            if (adapter != null) {
                                ItemGroup grp = groups.get(i);
                                switch (grp.type) {
                                    case 3: // hibernation group
                                        adapter.removeGroup(i);
                                        if (accessibilityEnabled) {
                                            adapter.addGroup(i, hibernateProcesses, false);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
                case 6:
                    // Pivot X of 0 makes the memory block shrink toward its left edge. scaleX and
                    // scaleY are set on the same ViewPropertyAnimator that View.animate returns,
                    // so they run as one animation.
                    memoryParent.setPivotX(0);
                    ViewPropertyAnimator va = memoryParent.animate()
                            .scaleX(0);
                    memoryParent.animate()
                            .scaleY(0);
                    va.setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            sizeTextView.setText(sizeValue);
                            unitTextView.setText(sizeUnit);
                            unitTextView.setVisibility(View.VISIBLE);
                            memoryParent.animate().scaleX(1);
                            memoryParent.animate().scaleY(1);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    break;
                case 10:
                    String text = (String) msg.obj;
                    if (toast == null) {
                        // The toast is built once with the first text; later messages only change
                        // its text and duration.
                        toast = Toast.makeText(BoostMainActivity.this.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    }
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastHelper.showToast(toast);

                    break;
                case 12:
                    // obj must be a Boolean; it is stored under sp_key_is_open_root_permission.
                    boolean openRootPermission = (boolean) msg.obj;
                    SharePrefUtils.putBoolean(BoostMainActivity.this.getApplicationContext(), "sp_key_is_open_root_permission", openRootPermission);
                    break;
                case 11:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        DialogUtils.dismiss(loadingDialog);
                    }
                    break;
                case 8:
                    loadingImage.setVisibility(View.VISIBLE);
                    if (rotateAnimator == null) {
                        // One full counter-clockwise turn, 0 to -360 degrees, every 1000 ms,
                        // repeating until message 9 cancels it.
                        rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, -360).setDuration(1000);
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    rotateAnimator.start();
                    break;
                case 9:
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                        rotateAnimator = null;
                    }
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                    }
                    break;
                case 4: {
                    // The show flag is passed to addGroup for the cleanable group only; the
                    // hibernation group is always re-added with false.
                    boolean show = (boolean) msg.obj;
                    if (adapter == null) {
                        // A new adapter starts from groups directly; an existing one gets
                        // setGroups and notifyDataSetChanged before the per-group lists are
                        // re-added.
                        adapter = new ProcessListAdapter(context, groups);
                        adapter.actionListener = adapterListener;
                        listView.setAdapter(adapter, adapter);
                    } else {
                        adapter.setGroups(groups);
                        adapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < (groups == null ? 0 : groups.size()); i++) {
                        ItemGroup grp = groups.get(i);
                        if (adapter != null) {
                            switch (grp.type) {
                                case 1: // cleanable group
                                    adapter.addGroup(i, cleanableProcesses, show);
                                    break;
                                case 3: // hibernation group
                                    // The hibernation group is removed and then re-added only when
                                    // accessibilityEnabled is true, so without accessibility it is
                                    // dropped from the adapter.
                                    adapter.removeGroup(i);
                                    if (accessibilityEnabled) {
                                        adapter.addGroup(i, hibernateProcesses, false);
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;
                case 5: {
                    int deltaSize = msg.arg1;
                    // Example: selectedSize 300 with delta -500 becomes -200 here and is clamped
                    // to 0 below before the header text is formatted.
                    selectedSize += deltaSize;
                    if (adapter != null && !adapter.hasSelectedProcesses()) {
                        // No slide is requested while buttonAnimator runs; that animation's end
                        // handler re-checks the selection and sends the opposite slide if needed.
                        if (startView.getVisibility() == View.VISIBLE || buttonAnimator != null) {
                            if (buttonAnimator == null) {
                                Message msg2 = Message.obtain();
                                msg2.what = 3;
                                msg2.obj = false;
                                handler.sendMessage(msg2);
                            }
                        }
                    } else {
                        if (startView.getVisibility() == View.GONE || buttonAnimator != null) {
                            if (buttonAnimator == null) {
                                Message msg2 = Message.obtain();
                                msg2.what = 3;
                                msg2.obj = true;
                                handler.sendMessage(msg2);
                            }
                        }
                    }
                    if (selectedSize < 0) {
                        selectedSize = 0;
                    }
                    typeTextView.setText(
                            getString(R.string.string_boost_main_selected)
                                    + SizeFormatter.format(selectedSize * 1024L));
                }
                break;
                case 7:
                    if (listView != null) {
                        listView.collapseAll();
                    }
                    break;
                case 3: {
                    // Any running slide is cancelled first. Showing slides the button from 360 px
                    // below up to 0; hiding slides it down to 360 px and then sets it GONE, each
                    // over 500 ms.
                    boolean show = (boolean) msg.obj;
                    if (startView != null) {
                        if (buttonAnimator != null) {
                            buttonAnimator.cancel();
                            buttonAnimator = null;
                        }
                        if (show) {
                            startView.setVisibility(View.VISIBLE);
                            buttonAnimator = ObjectAnimator.ofFloat(startView, "translationY", 360, 0).setDuration(500);
                            buttonAnimator.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    startView.clearAnimation();
                                    buttonAnimator = null;
                                    // If the selection was emptied during the slide-in and the
                                    // scan has finished, the button slides back out at once.
                                    if (scanFinished && adapter != null && !adapter.hasSelectedProcesses()) {
                                        if (buttonAnimator == null) {
                                            Message msg2 = Message.obtain();
                                            msg2.what = 3;
                                            msg2.obj = false;
                                            handler.sendMessage(msg2);
                                        }
                                    }

                                }
                            });
                            buttonAnimator.start();
                        } else {
                            startView.setVisibility(View.VISIBLE);
                            buttonAnimator = ObjectAnimator.ofFloat(startView, "translationY", 0, 360).setDuration(500);
                            buttonAnimator.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    startView.clearAnimation();
                                    buttonAnimator = null;
                                    startView.setVisibility(View.GONE);
                                    // If processes were selected during the slide-out and the scan
                                    // has finished, the button slides back in.
                                    if (scanFinished && adapter != null && adapter.hasSelectedProcesses()) {
                                        if (buttonAnimator == null) {
                                            Message msg2 = Message.obtain();
                                            msg2.what = 3;
                                            msg2.obj = true;
                                            handler.sendMessage(msg2);
                                        }
                                    }

                                }
                            });
                            buttonAnimator.start();
                        }
                    }
                }
                break;
            }
        }
    };
    /**
     * The running start-button slide, or null when none is running. Callers check it before
     * sending message 3 so that slides do not stack.
     */
    ObjectAnimator buttonAnimator;

    /**
     * Merges scan results into groups by type. Existing groups are reused, missing ones are
     * created, and items are replaced only when the matching argument is non-null, so a null
     * argument keeps the previous list. Example: refreshGroups(processes, null) after a scan keeps
     * any hibernation items that were already there.
     */
    final void refreshGroups(List<ProcessRunningInfo> need, List<ProcessRunningInfo> furtherList) {
        List<ItemGroup> tmp = new ArrayList<ItemGroup>();
        tmp.addAll(groups);
        ItemGroup cleanGroup = null;
        ItemGroup tempureGroup = null;
        ItemGroup hibernateGroup = null;
        if (tmp.size() > 0) {
            for (ItemGroup grp : tmp) {
                switch (grp.type) {
                    case 1: // cleanable group
                        cleanGroup = grp;
                        break;
                    case 3: // hibernation group
                        hibernateGroup = grp;
                        break;
                    case 2: // summary group at the top
                        tempureGroup = grp;
                        break;
                }
            }
        }
        {
            // The summary group always holds exactly one TemperatureItem.
            if (tempureGroup == null) {
                tempureGroup = new ItemGroup();
                tempureGroup.title = getString(R.string.string_boost_main_group_item_more);
                TemperatureItem temperature = new TemperatureItem();
                List<TemperatureItem> temperatureItems = new ArrayList<TemperatureItem>();
                temperatureItems.add(temperature);
                tempureGroup.items = temperatureItems;
                tempureGroup.type = 2;
            }
            if (cleanGroup == null) {
                cleanGroup = new ItemGroup();
                cleanGroup.title = getString(R.string.string_boost_main_group_item_clean);
            }
            if (need != null) {
                ((ItemGroup<ProcessRunningInfo>) cleanGroup).items = need;
            }
            if (hibernateGroup == null) {
                hibernateGroup = new ItemGroup<ProcessRunningInfo>();
                hibernateGroup.title = getString(R.string.string_boost_furthur_hibernation);
                hibernateGroup.type = 3;
            }
            if (furtherList != null) {
                ((ItemGroup<ProcessRunningInfo>) hibernateGroup).items = furtherList;
            }
        }
        // Example: five cleanable processes and no recommendations give groups = [summary,
        // cleanable]; the summary group is always first.
        tmp.clear();
        tmp.add(tempureGroup);
        List<ProcessRunningInfo> tP = ((ItemGroup<ProcessRunningInfo>) cleanGroup).items;
        if (tP != null && tP.size() > 0) {
            tmp.add(cleanGroup);
        }
        tP = ((ItemGroup<ProcessRunningInfo>) hibernateGroup).items;
        if (tP != null && tP.size() > 0) {
            tmp.add(hibernateGroup);
        }
        // groups is cleared and refilled instead of replaced, so references to it held elsewhere
        // stay valid.
        groups.clear();
        groups.addAll(tmp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Preloads the boost-result ad. prepare is true only when the setting looked up through
        // the configured resource id equals 1.
        FeedsAdConfig config = FeedsAdConfig.getInstance(getApplicationContext());
        int prepareResId = config.getInt(
                "boost.result.feeds.top.ad.prepare.banner", 0);
        boolean prepare = config.settings.getInt(config.appContext, "", prepareResId) == 1;
        BoostResultAdLoader.getInstance(getApplicationContext()).loadAd(prepare);
        Intent intent = getIntent();
        if (intent != null) {
            caller = intent.getIntExtra("caller", -1);
        }
        // Below API 23 no usage-stats permission is needed. Without the permission, the screen
        // only opens the permission guide and finishes.
        boolean hasUsageStatPermission = !UsageStatsHelper.isAboveApi23() || UsageStatsHelper.hasUsageStatsPermission(getApplicationContext());
        if (hasUsageStatPermission) {
            setContentView(R.layout.activity_boost_main);
            int color = getResources().getColor(R.color.sky_dark_blue);
            setStatusBarColor(color);
            context = getApplicationContext();
            contentResolver = getContentResolver();
            listView = (StickyHeaderExpandableListView) findViewById(R.id.boost_main_sticky_header_expandable_list_view);
            memoryParent = (RelativeLayout) findViewById(R.id.boost_main_layout_up_memory_parent);
            upLayout = (RelativeLayout) findViewById(R.id.boost_main_layout_up_layout);
            sizeTextView = (TextView) findViewById(R.id.boost_main_layout_up_textview_size);
            unitTextView = (TextView) findViewById(R.id.boost_main_layout_up_textview_unit);
            typeTextView = (TextView) findViewById(R.id.boost_main_layout_up_textview_type);
            startView = findViewById(R.id.boost_main_image_boost_start);
            whitelistButton = (ImageView) findViewById(R.id.boost_main_layout_up_btn_whitelist);
            backButton = (ImageView) findViewById(R.id.boost_main_layout_up_layout_back);
            loadingImage = (ImageView) findViewById(R.id.boost_main_progress_loading);
            boostImage = (ImageView) findViewById(R.id.boost_main_layout_up_boost_image);
            startView.setOnClickListener(this);
            whitelistButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            // Toggles the group's own expanded flag and returns false, so the list still runs its
            // default expand or collapse for the click.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView ex, View v, int groupPosition, long id) {
                    if (adapter != null) {
                        ExpandableGroup group = adapter.getGroup(groupPosition);
                        if (group != null) {
                            boolean isExpand = !group.isExpanded();
                            group.setExpanded(isExpand);
                        }
                    }
                    return false;
                }


            });
            Context context = BoostMainActivity.this.context;
            if (context != null) {
                IntentFilter intentFilter = new IntentFilter();
                // Package broadcasts carry a package: data URI, so the filter needs the "package"
                // scheme to match them.
                intentFilter.addDataScheme("package");
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // The receiver is created only if it does not exist yet and is registered on the
                // application context; onDestroy unregisters it.
                if (packageReceiver == null) {
                    packageReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            Uri uri = intent.getData();
                            // For a package: URI, the scheme-specific part is the package name;
                            // with no data the name stays null and nothing matches.
                            String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
                            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                                if (groups != null) {
                                    for (int i = 0; i < groups.size(); i++) {
                                        ItemGroup grp = groups.get(i);
                                        if (grp != null) {
                                            switch (grp.type) {
                                                case 1: // cleanable group
                                                    List<ProcessRunningInfo> list = grp.items;
                                                    if (list != null) {
                                                        // Only the cleanable group is scanned. j-- keeps the
                                                        // index on the element that moved into the removed
                                                        // slot; for example, removing "a" from [a, b, a] at
                                                        // j=0 then checks b at 0 and a at 1.
                                                        for (int j = 0; j < list.size(); j++) {
                                                            ProcessRunningInfo child = (ProcessRunningInfo) list.get(j);
                                                            if (child != null) {
                                                                if (child.packageName != null) {
                                                                    if (child.packageName.equals(packageName)) {
                                                                        if (adapter != null) {
                                                                            adapter.removeProcess(i, child);
                                                                        }
                                                                        list.remove(child);
                                                                        cleanableProcesses.remove(child);
                                                                        j--;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                    // Rebuilds through message 4 after any package removal,
                                    // whether or not a row matched.
                                    refreshAdapter(true);
                                }
                            }
                        }
                    };
                }
                context.registerReceiver(packageReceiver, intentFilter);
            }
            TextSpanUtils.addNeedsMenuKeyFlag(BoostMainActivity.this);
            ActivityTracker.onCreate(this);
            // A build string is written under install_build only when none has been saved yet.
            String build = SharePrefUtils.getString(this, "install_build", null);
            if (build == null) {
                SharePrefUtils.putString(this, "install_build", "1.0.6.1002");
            }
            Intent intent2 = getIntent();
            if (intent2 != null) {
                launchedFromExtra = intent2.getBooleanExtra("extra_from", false);
            }
            adHelper = RootManagerFactory.getRootManager(BoostMainActivity.this.context.getApplicationContext());
            totalMemory = DialogUtils.getTotalMemory();
            freeMemory = DialogUtils.getFreeMemory();
            int percent;
            // Example: total 4,000,000 and free 1,000,000 give 3,000,000 / 4,000,000 * 100 = 75.
            // If the total is 0 or less, a random value from 40 to 79 is used.
            if (totalMemory > 0) {
                percent = (int) ((((float) (totalMemory - freeMemory)) / (float) totalMemory) * 100);
            } else {
                Random random = new Random();
                percent = random.nextInt(40) + 40;
            }
            // Counts from 0 up to percent over 1000 ms. Each update posts message 2 with text such
            // as "37%" until the scan finishes; after that the animator cancels itself.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, percent).setDuration(1000);
            final int finalPercent = percent;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (scanFinished) {
                        animation.cancel();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = animation.getAnimatedValue().toString() + "%";
                        handler.sendMessage(msg);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The unit label is hidden while the percentage counts up; message 6 shows it
                    // again with the freed size.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = View.GONE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cancelling the animator calls onAnimationCancel and then onAnimationEnd, and
                    // onAnimationCancel also forwards here; this guard keeps the final text and
                    // message 6 to one run.
                    if (animationDone) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = String.valueOf(finalPercent) + "%";
                    handler.sendMessage(msg);
                    animationDone = true;
                    // When the scan has already finished, message 6 runs now; otherwise onCleared
                    // sends it once it sets scanFinished.
                    if (animationDone && scanFinished) {
                        handler.sendEmptyMessage(6);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();

            // The scan reports loaded processes, recommendations and a final onCleared with the
            // preselected list. This callback keeps enough state to tell when both lists are in
            // and both are empty.
            ProcessClearManager manager = new ProcessClearManager(this, new ProcessClearManager.ClearCallback() {
                private List<ProcessRunningInfo> recommendations;
                private List<ProcessRunningInfo> loadedProcesses;
                private int totalProcessCount;
                private boolean processesLoaded;
                private boolean recommendationsLoaded;

                // Opens the result page right away when nothing was found to clean.
                private boolean tryFinish() {
                    if (processesLoaded && recommendationsLoaded && totalProcessCount == 0) {
                        Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("ramfree", 0L);
                        intent.putExtra("count", 0);
                        if (caller > 0) {
                            intent.putExtra("backToHome", false);
                        }
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onScanStarted() {
                    handler.sendEmptyMessage(8);
                }

                @Override
                public void onProcessesLoaded(List<ProcessRunningInfo> processes) {
                    // Packages that belong to the caller's uid are made non-killable and
                    // unselected, so the boost never stops the app that opened this screen.
                    if (caller > 0) {
                        if (processes != null) {
                            Set<String> packageNames = PackageUtils.getPackageNamesForUid(context, caller);
                            for (ProcessRunningInfo info : processes) {
                                if (packageNames.contains(info.packageName)) {
                                    info.killable = false;
                                    info.selected = false;
                                }
                            }
                        }
                    }
                    this.loadedProcesses = processes;

                    // Counts are added up across callbacks; a null list counts as 0.
                    this.totalProcessCount += (processes == null ? 0 : processes.size());
                    processesLoaded = true;
                    if (tryFinish()) {
                        return;
                    }
                    // Only a non-empty list triggers a rebuild. An empty one leaves the screen
                    // waiting for onCleared or for tryFinish.
                    if (processes != null && !processes.isEmpty()) {
                        // refreshGroups runs on the main thread through the handler. Adapter and
                        // view changes follow through handler messages 4, 7 and 3.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshGroups(processes, null);
                                refreshAdapter(true);
                                handler.sendEmptyMessage(7);
                                if (buttonAnimator == null) {
                                    Message msg2 = Message.obtain();
                                    msg2.what = 3;
                                    msg2.obj = true;
                                    handler.sendMessage(msg2);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRecommendations(List<ProcessRunningInfo> processes) {
                    // Kept so that onCleared can build the hibernation group from it.
                    this.recommendations = processes;

                    this.totalProcessCount += processes.size();
                    recommendationsLoaded = true;
                    handler.sendEmptyMessage(7);
                    if (buttonAnimator == null) {
                        Message msg2 = Message.obtain();
                        msg2.what = 3;
                        msg2.obj = true;
                        handler.sendMessage(msg2);
                    }
                    if (tryFinish()) {
                        return;
                    }
                }

                @Override
                public void onCleared(long freedSize, List<ProcessRunningInfo> selectedProcesses) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (freedSize > 0) {
                                cleanedMemory = freedSize;
                                String sizeString = SizeFormatter.format(cleanedMemory * 1024L);
                                // The last two characters of the formatted size are taken as the
                                // unit; for example, "12.3MB" gives "12.3" and "MB". Strings of
                                // two characters or fewer fall back to "0" and "KB".
                                sizeValue = sizeString.length() > 2 ? sizeString.substring(0, sizeString.length() - 2) : "0";
                                sizeUnit = sizeString.length() > 2 ? sizeString.substring(sizeString.length() - 2) : "KB";
                                // When the count-up has already ended, message 6 shows the freed
                                // size now; otherwise the animator's end handler sends it.
                                scanFinished = true;
                                if (animationDone && scanFinished) {
                                    handler.sendEmptyMessage(6);
                                }
                            } else {
                                sizeValue = "0";
                                sizeUnit = "KB";
                            }
                            scanFinished = true;
                            try {
                                List<ProcessRunningInfo> need = null;
                                List<ProcessRunningInfo> furtherList = null;
                                if (!isFinishing()) {
                                    handler.sendEmptyMessage(9);
                                    List<ProcessRunningInfo> cleanList = selectedProcesses;
                                    if (cleanList != null) {
                                        List<ProcessRunningInfo> prepareList = new ArrayList<ProcessRunningInfo>();
                                        List<ProcessRunningInfo> unCheckList = new ArrayList<ProcessRunningInfo>();
                                        List<ProcessRunningInfo> checkList = new ArrayList<ProcessRunningInfo>();

                                        // The selected total restarts at 0 and is rebuilt through
                                        // message 5 deltas from the adapter.
                                        selectedSize = 0;
                                        for (ProcessRunningInfo info : cleanList) {
                                            // shouldKill entries are preselected and listed first;
                                            // both halves are sorted by memory, largest first.
                                            if (info.shouldKill()) {
                                                checkList.add(info);
                                                int memory = info.useMemory;
                                            } else {
                                                unCheckList.add(info);
                                            }
                                        }

                                        sortByMemory(checkList);
                                        sortByMemory(unCheckList);

                                        // Only preselected entries go into cleanableProcesses,
                                        // which message 4 hands to the adapter for the cleanable
                                        // group.
                                        cleanableProcesses.clear();
                                        cleanableProcesses.addAll(checkList);
                                        prepareList.addAll(checkList);
                                        prepareList.addAll(unCheckList);
                                        need = prepareList;
                                    }
                                    // The hibernation list is built only when accessibility is
                                    // supported. Otherwise furtherList stays null and
                                    // refreshGroups keeps the earlier hibernation items.
                                    if (AccessibilityHelper.isAccessibilitySupported()) {
                                        List<ProcessRunningInfo> recommendationList = recommendations;
                                        if (recommendationList != null) {
                                            List<ProcessRunningInfo> prepareList = new ArrayList<ProcessRunningInfo>();
                                            List<ProcessRunningInfo> unCheckList = new ArrayList<ProcessRunningInfo>();
                                            List<ProcessRunningInfo> checkList = new ArrayList<ProcessRunningInfo>();
                                            for (ProcessRunningInfo info : recommendationList) {
                                                if (info.shouldKill()) {
                                                    checkList.add(info);
                                                } else {
                                                    unCheckList.add(info);
                                                }
                                            }


                                            sortByMemory(checkList);
                                            sortByMemory(unCheckList);

                                            hibernateProcesses.clear();
                                            hibernateProcesses.addAll(checkList);
                                            prepareList.addAll(checkList);
                                            prepareList.addAll(unCheckList);
                                            furtherList = prepareList;
                                        }
                                    }
                                    refreshGroups(need, furtherList);
                                    refreshAdapter(true);
                                }
                                // Groups are collapsed even when the activity is finishing.
                                handler.sendEmptyMessage(7);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
            // includeAll is set before startScan, so the scan runs with it on.
            manager.includeAll = true;
            manager.startScan();
            usageMonitor = new MonitorSettingsWriter(getApplicationContext());
            // Makes sure the list has an adapter even if no scan callback has posted message 4
            // yet.
            if (adapter == null) {
                adapter = new ProcessListAdapter(context, groups);
                adapter.actionListener = adapterListener;
                listView.setAdapter(adapter, adapter);
            }
        }else {
            Intent permissionIntent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(permissionIntent);
            finish();
        }

    }

    /**
     * Sorts in place by useMemory, largest first; for example, 300, 120, 800 become 800, 300, 120.
     */
    private void sortByMemory(List<ProcessRunningInfo> list) {
        Collections.sort(list, new Comparator<ProcessRunningInfo>() {
            @Override
            public int compare(ProcessRunningInfo lhs, ProcessRunningInfo rhs) {
                return rhs.useMemory - lhs.useMemory;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The go-back bridge is launched only when no caller uid was given; the screen finishes
        // either way.
        if (caller < 0) {
            BridgeLauncher.startGobackBridge(BoostMainActivity.this.context);
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window has focus, upLayout has been measured. The boost background is then
        // sized to its height and drawn with FIT_END, which aligns the image to the bottom end.
        if (hasFocus) {
            if (boostImage != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) boostImage.getLayoutParams();
                if (lp == null) {
                    // With no layout params, new ones are built at full width and the measured
                    // height.
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, upLayout.getHeight());
                } else {
                    lp.height = upLayout.getHeight();
                }
                boostImage.setLayoutParams(lp);
                boostImage.setScaleType(ImageView.ScaleType.FIT_END);
                boostImage.setImageResource(R.drawable.boost_main_image_up_boost_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_main_layout_up_layout_back:
                onBackPressed();
                break;
            case R.id.boost_main_layout_up_btn_whitelist:
                Intent intent = new Intent(getApplicationContext(), UserWhiteListActivity.class);
                // Opens the user whitelist with request code 101; onActivityResult only passes the
                // result on to the superclass.
                startActivityForResult(intent, 101);
                break;
            case R.id.boost_main_image_boost_start:
                // Taps within 400 ms of an accepted tap are ignored.
                if (!startClicked) {
                    startClicked = true;
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startClicked = false;
                        }
                    }, 400);
                    if (finishOnStart) {
                        if (!BoostMainActivity.this.isFinishing()) {
                            finish();
                        }
                        Statistics.incrementCount(10077);
                    } else {
                        boolean hasFeature = AccessibilityHelper.isAccessibilityServiceEnabled(this);
                        boolean enabled = AccessibilityHelper.isAccessibilitySupported();
                        // A true result from clearLightFlag skips the authorization dialog and
                        // boosts right away.
                        boolean noDialog = this.usageMonitor.clearLightFlag();
                        // Boosts directly when the service is already on, accessibility is
                        // unsupported, or the flag allows it. Otherwise the authorization dialog
                        // is shown only when the cloud setting is enabled, and skipped when it is
                        // not.
                        if (hasFeature || !enabled || noDialog) {
                            startBoost();
                        } else {
                            if (CloudConfigHelper.isEnabled(context)) {
                                CommonDialog dialog = new CommonDialog.Builder(BoostMainActivity.this) {
                                    @Override
                                    public void onViewCreated() {
                                        upImage.setImageResource(R.drawable.ic_launcher);

                                        setUpContent(context.getString(R.string.authorization_title));
                                        setMessage(context.getString(R.string.authorization_content));

                                        setCancelText(context.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                                        setOkText(context.getString(R.string.boost_btn));
                                    }

                                    @Override
                                    public void onOkClick(CommonDialog dialog) {
                                        // OK opens accessibility settings; the receiver then
                                        // starts the boost once the service reports it is enabled.
                                        requestAccessibility();
                                        Statistics.recordEvent(10165);
                                    }

                                    @Override
                                    public void onCancelClick(CommonDialog dialog) {
                                        // Cancel dismisses the dialog and boosts without
                                        // accessibility.
                                        DialogUtils.dismiss(dialog);
                                        startBoost();
                                        Statistics.recordEvent(10164);
                                    }
                                }.create();
                                DialogUtils.show(dialog);
                            } else {
                                startBoost();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds through message 4, so the adapter update runs in order after view messages sent
     * earlier; arrange becomes the show flag for the cleanable group.
     */
    private void refreshAdapter(boolean arrange) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = arrange;
        handler.sendMessage(msg);
    }

    public final void requestAccessibility() {
        // Does nothing when the service is already enabled or accessibility is unsupported.
        boolean hasFeature = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        boolean enabled = AccessibilityHelper.isAccessibilitySupported();
        if (hasFeature || !enabled) {
            return;
        }
        // Registers the enable receiver at most once; onResume, onDestroy and the receiver itself
        // unregister it.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
            registerReceiver(accessibilityReceiver, intentFilter);
            receiverRegistered = true;
        }
        Intent intent = AccessibilityHelper.accessibilitySettingsIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // settingsRequested and the keep-alive start are set only if the settings screen launched;
        // the overlay and the counter below run either way.
        try {
            startActivityForResult(intent, 100);
            KeepAliveHelper.start(getApplicationContext());
            settingsRequested = true;
        } catch (Exception e) {
        }
        if (accessibilityDialog == null) {
            accessibilityDialog = new AuthorizationWindowView(this);
        }
        accessibilityDialog.show();
        Statistics.incrementCount(10003);
    }

    final void startBoost() {
        // Does nothing with no adapter, no selection, or a clear already in progress.
        if (adapter != null && adapter.hasSelectedProcesses() && !cleaning) {
            Statistics.incrementCount(10007);
            Statistics.incrementCount(10049);
            Statistics.incrementCount(10137);
            final ProcessListAdapter adapter = this.adapter;
            ArrayList<ProcessRunningInfo> infoList = new ArrayList<ProcessRunningInfo>();
            // The selection is copied, so later list changes do not change what is cleared or
            // reported.
            infoList.addAll(adapter.selectedProcesses);
            final ArrayList<ProcessRunningInfo> selected = infoList;
            com.lorririx.clean.service.ProcessClearManager.getInstance(context).clearProcesses(selected, new com.lorririx.clean.service.ProcessClearManager.ClearCallback() {
                private ProcessRunningInfo currentProcess;

                @Override
                public void onScanStarted() {

                }

                @Override
                public void onPackageStart(String packageName, int packageIndex, int totalPackageCount, List<String> result) {
                    // packageIndex is treated as 1-based here; an index out of range keeps the
                    // previous currentProcess for the history row.
                    int index = packageIndex - 1;
                    if (selected != null) {
                        if (index >= 0 && index < selected.size()) {
                            currentProcess = selected.get(index);
                        }
                    }
                }

                @Override
                public void onPackageProgress(String packageName, int packageIndex, int totalPackageCount, List<String> result, boolean isLastPackage) {
                    MemoryMonitor.reportUsedMemory(context, -1L);
                    Statistics.incrementCount(10009);
                    // For an unfinished run, ramfree is the sum of useMemory over selected entries
                    // 0 through packageIndex. Example: memories 200, 150, 90 with packageIndex 1
                    // give ramfree 350 and count 2.
                    cleaning = false;
                    if (!isLastPackage) {
                        int result2 = 0;
                        for (int i = 0; i <= packageIndex; i++) {
                            if (i < selected.size()) {
                                ProcessRunningInfo info = selected.get(i);
                                result2 += info != null ? info.useMemory : 0;
                            }
                        }
                        Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("ramfree", (long) result2);
                        intent.putExtra("count", packageIndex + 1);
                        if (selected != null) {
                            intent.putParcelableArrayListExtra("extra_process_running_info", selected);
                        }
                        if (caller > 0) {
                            intent.putExtra("backToHome", false);
                        }
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onPackageCleaned(String packageName) {
                    // The history row uses the process chosen by onPackageStart, not the
                    // packageName argument; nothing is written before the first start event.
                    if (currentProcess != null) {
                        ContentValues values = new ContentValues();
                        values.put("packageName", currentProcess.packageName);
                        values.put("memory", currentProcess.useMemory);
                        values.put("boostTime",
                                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        if (contentResolver != null) {
                            contentResolver.insert(BoostHistoryContract.BoostHistory.CONTENT_URI, values);
                        }
                    }
                }

                @Override
                public void onTaskBegin(ProcessCleaner.CleanTask task, List<String> cleanList) {
                    cleaning = true;
                    MemoryMonitor.setHighThreshold(context, -1.0F);
                }

                @Override
                public void onUiResume() {

                }

                @Override
                public void onUiPause() {

                }

                @Override
                public void onSystemBoostDone() {

                }

                @Override
                public void onTaskFinished() {
                    // On completion, freeMemory from onCreate is reported, and ramfree is the
                    // selected total from message 5 with count equal to the number of selected
                    // processes.
                    MemoryMonitor.reportUsedMemory(context, freeMemory);
                    Statistics.incrementCount(10008);
                    cleaning = false;
                    Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("ramfree", (long) selectedSize);
                    intent.putExtra("count", selected.size());
                    if (selected != null) {
                        intent.putParcelableArrayListExtra("extra_process_running_info", selected);
                    }
                    if (caller > 0) {
                        intent.putExtra("backToHome", false);
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void unregisterAccessibilityReceiver() {
        // The flag is cleared before unregistering, so a failing unregister or a repeated call
        // does not run this again.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.onStart(this);
        PageLogger.log("l", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from settings drops the enable receiver. The accessibility state is recomputed
        // and the list rebuilt with the show flag false.
        unregisterAccessibilityReceiver();
        boolean hasFeature = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        boolean enabled = AccessibilityHelper.isAccessibilitySupported();
        accessibilityEnabled = enabled && hasFeature;
        refreshAdapter(false);
        // Counts whether the service came on after a trip to settings, once per trip.
        if (settingsRequested) {
            if (hasFeature) {
                Statistics.incrementCount(10005);
            } else {
                Statistics.incrementCount(10004);
            }
            settingsRequested = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loading spinner whenever the screen leaves the foreground.
        handler.sendEmptyMessage(9);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages and runnables are dropped first, so no view or adapter work
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
        unregisterAccessibilityReceiver();
        if (accessibilityDialog != null && accessibilityDialog.isShown()) {
            accessibilityDialog.dismiss();
        }
        // The package receiver is unregistered from the same application context it was registered
        // on.
        if (context != null && packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
