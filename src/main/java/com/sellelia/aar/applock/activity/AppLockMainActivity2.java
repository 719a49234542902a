/*
 * Shows the app-lock main screen: a header that says whether lock access is on and how many apps
 * are locked, above an expandable list of recommended and other apps whose lock switches write to
 * LockedAppStore. onCreate wires the views, starts a spinner and posts message 200 to workHandler.
 * Message 200 loads AppListCache, seeds the locked set once from the recommended apps, builds the
 * groups and then posts 101, 104, 105 and 100 to uiHandler. Each onResume recomputes
 * usageAccessGranted and posts 201, which reapplies locked flags, drops uninstalled apps and asks
 * uiHandler for 101 and 102. The permission button and the back-press dialog register a receiver
 * for the usagestats_activate action; it marks a pending proxy start, which the next onResume
 * turns into a saved flag and a broadcast.
 */
package com.sellelia.aar.applock.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;
import com.common.thread.looper.MainLooperProvider;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.base.BaseProtectedActivity;
import com.sellelia.aar.applock.data.model.AppInfo;
import com.sellelia.aar.applock.dialog.TipsDialog;
import com.sellelia.aar.applock.guide.AccessibilityGuide;
import com.sellelia.aar.applock.share.LockedAppStore;
import com.lorririx.global.utils.SharePrefUtils;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.AppListCache;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.global.utils.PackageUtils;
import com.sellelia.aar.applock.widget.AppSearchLinearLayout;
import com.sellelia.aar.applock.widget.applist.AppLockExpandableAdapter;
import com.sellelia.aar.applock.widget.applist.AppLockGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
public class AppLockMainActivity2 extends BaseProtectedActivity implements View.OnClickListener, AppSearchLinearLayout.SearchListener, AppLockExpandableAdapter.OnAppLockChangedListener {
    private LinearLayout titleBar;
    private TextView warningTitle;
    private TextView warningDescription;
    private View permissionButton;
    private ImageView settingButton;
    private ImageView loadingImage;
    private ImageView backButton;
    private ImageView searchButton;
    private RelativeLayout upLayout;

    /**
     * Recomputed in each onResume: true below Lollipop, otherwise the result of
     * AccessibilityGuide.isEnabled. It is still false during onCreate. The adapter lockMode,
     * header text, toasts and back-press dialog all branch on it.
     */
    private boolean usageAccessGranted;
    /**
     * Set by usageReceiver for any non-null intent and consumed by the next onResume, which clears
     * it after saving the proxy flag and sending the lock-change broadcast.
     */
    private boolean pendingProxyStart;

    /**
     * Built by message 200 on workHandler. Message 201 replaces each group's children in place,
     * and onRefreshRequested puts this list back into the adapter. It is null until 200 has run.
     */
    private List<ExpandableGroup> groups;
    private AppLockExpandableAdapter adapter;
    private StickyHeaderExpandableListView listView;
    private AppSearchLinearLayout searchLayout;

    /**
     * One Toast reused by showToast, so a new message replaces the text of the current one instead
     * of stacking a second toast.
     */
    private Toast toast;

    /**
     * Created lazily in registerUsageReceiver and reused. It is set back to null only after a
     * successful unregister, so a later registerUsageReceiver builds a fresh one.
     */
    private BroadcastReceiver usageReceiver;

    // Dialogs.
    private TipsDialog tipsDialog;
    /**
     * Spinner animation. Message 103 creates it if needed and starts it; message 104 cancels it
     * and drops the reference, so the next 103 builds a fresh one.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Built in a field initializer without a Looper, so it is bound to the thread that constructs
     * the activity. workHandler hands list, header and spinner changes to it by message code.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // 更新列表
                    if (!isFinishing() && listView != null) listView.refresh();
                    break;
                }
                // Pushes the current usageAccessGranted into the adapter's lockMode and redraws
                // the rows.
                case 101: {
                    if (!isFinishing() && adapter != null) {
                        adapter.lockMode = usageAccessGranted;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Rebuilds the header text. Example: with access on, 3 locked apps and 5
                // recommended, the open title is formatted with "5" and the open description with
                // "3". With no locked apps the open-empty strings are used. With access off the
                // close strings are used and the permission button is shown.
                case 102: {
                    List<String> lockedApps = LockedAppStore.getLockedApps();
                    int lockedSize = lockedApps == null ? 0 : lockedApps.size();
                    // Stays the empty string when there are no recommended apps, and is passed to
                    // the title format either way.
                    String recommend = "";
                    if (AppListCache.recommendedApps != null && AppListCache.recommendedApps.size() > 0) {
                        recommend = String.valueOf(AppListCache.recommendedApps.size());
                    }

                    int titleResId;
                    String description;

                    // 1. 开关打开了
                    if (usageAccessGranted) {
                        if (lockedSize > 0) {
                            titleResId = R.string.applock_main_warning_title_open;
                            description = String.format(Locale.US,
                                    getString(R.string.applock_main_warning_description_open),
                                    String.valueOf(lockedSize));
                        }
                        // 没有被锁定的应用
                        else {
                            titleResId = R.string.applock_main_warning_title_open_empty;
                            description = getString(R.string.applock_main_warning_description_open_empty);
                        }
                    }
                    // 2. 开关没打开
                    else {
                        titleResId = R.string.applock_main_warning_title_close;
                        description = getString(R.string.applock_main_warning_description_close);
                    }

                    String titleText = String.format(Locale.US, getString(titleResId), recommend);

                    permissionButton.setVisibility(usageAccessGranted ? View.GONE : View.VISIBLE);
                    warningTitle.setText(titleText);
                    warningDescription.setVisibility(View.VISIBLE);
                    warningDescription.setText(description);
                    break;
                }
                // Starts a spinner that turns counterclockwise one full turn per second and
                // repeats until message 104.
                case 103: {
                    loadingImage.setVisibility(View.VISIBLE);
                    if (loadingAnimator == null) {
                        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0F, -360F)
                                .setDuration(1000);
                        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    }
                    loadingAnimator.start();
                    break;
                }
                case 104: {
                    if (loadingAnimator != null) {
                        loadingAnimator.cancel();
                        loadingAnimator = null;
                    }
                    if (loadingImage != null) loadingImage.setVisibility(View.GONE);
                    break;
                }
                // Attaching is deferred to this message so it happens after 200 has given the
                // adapter its groups. The adapter fills both parameters.
                case 105: {
                    if (listView != null)
                        listView.setAdapter(adapter, adapter);
                    break;
                }
            }
        }
    };

    /**
     * Assigned in onCreate before anything is posted to it. onResume posts 201 to it, so onCreate
     * must run first.
     */
    private Handler workHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_main2);
        EventTracker.track(1033);
        // Create work thread handler
        workHandler = new Handler(MainLooperProvider.getLooper()) {
            @Override
            public final void handleMessage(final Message msg) {
                // Runs on the looper returned by MainLooperProvider: 200 does the initial load and
                // 201 refreshes state on each resume. Messages are handled in the order they were
                // posted, so 200 from onCreate is handled before 201 from the first onResume.
                switch (msg.what) {
                    case 200: {
                        AppListCache.load(getApplicationContext());

                        // 加载推荐锁定的应用
                        if (!SharePrefUtils.getBoolean(getApplicationContext(), "save_recommend_data_before", false) &&
                                AppListCache.recommendedApps != null && !AppListCache.recommendedApps.isEmpty()) {

                            // The preference flag limits this seeding to one run. The first time
                            // recommended apps exist, every one is locked and saved, then the flag
                            // is set so later loads keep the user's own choices.
                            for (Child child : AppListCache.recommendedApps) {
                                LockedAppStore.lockApp(((AppInfo) child).packageName);
                            }
                            LockedAppStore.save();
                            // 加载一次就把是否需要加载推荐的标致置位false
                            SharePrefUtils.putBoolean(getApplication(), "save_recommend_data_before", true);
                        }

                        // A fresh list on each load, holding up to two groups: recommended first,
                        // then others. An empty or null source list produces no group.
                        groups = new ArrayList<>();

                        if (AppListCache.recommendedApps != null && AppListCache.recommendedApps.size() > 0) {
                            AppLockGroup group = new AppLockGroup(getString(R.string.applock_main_group_list_title_recommend));
                            group.children = new ArrayList<Child>(AppListCache.recommendedApps);
                            group.groupType = AppLockGroup.TYPE_FIRST;
                            group.expanded = true;
                            groups.add(group);
                        }
                        if (AppListCache.otherApps != null && AppListCache.otherApps.size() > 0) {
                            AppLockGroup group = new AppLockGroup(getString(R.string.applock_main_group_list_title_others));
                            group.children = new ArrayList<Child>(AppListCache.otherApps);
                            group.groupType = AppLockGroup.TYPE_SECOND;
                            group.expanded = true;
                            groups.add(group);
                        }

                        // Flattens all groups into one list of AppInfo for the search panel.
                        List<AppInfo> all = new ArrayList<>();
                        for (int i = 0; i < groups.size(); i++) {
                            List<Child> children = groups.get(i).getChildren();
                            for (Child expandableChild : children) {
                                all.add((AppInfo) expandableChild);
                            }
                        }
                        searchLayout.setApps(all);
                        // Results reach the screen only if onCreate created the adapter. The four
                        // UI messages run in posting order: lockMode sync, spinner stop, adapter
                        // attach, then list refresh.
                        if (adapter != null) {
                            adapter.setGroups(groups);
                            uiHandler.obtainMessage(101).sendToTarget();
                            uiHandler.obtainMessage(104).sendToTarget();
                            uiHandler.obtainMessage(105).sendToTarget();
                            uiHandler.obtainMessage(100).sendToTarget();
                        }
                        break;
                    }
                    // Example: a group holding A (installed and locked in the store) and B
                    // (uninstalled) ends with only A, with A.locked true. B is removed from
                    // recommendedApps if it is there, otherwise from otherApps. The group objects
                    // are reused, so the groups field sees the new children too.
                    case 201: {
                        // 实时更新数据
                        if (adapter != null) {
                            List<ExpandableGroup> newExpandGroups = new ArrayList<>();
                            if (groups != null) {
                                int groupSize = groups.size();
                                for (int i = 0; i < groupSize; i++) {
                                    List<Child> appInfoList = new ArrayList<>();
                                    AppLockGroup group = (AppLockGroup) groups.get(i);
                                    // Unchecked view of the children as AppInfo; each child is
                                    // treated as an AppInfo, as elsewhere in this class.
                                    List<AppInfo> children = (List<AppInfo>) (List) group.children;

                                    for (AppInfo info : children) {
                                        // The locked state is rebuilt from LockedAppStore on
                                        // every resume, so locks changed elsewhere show up here.
                                        if (LockedAppStore.isLocked(info.packageName)) {
                                            info.locked = true;
                                        } else {
                                            info.locked = false;
                                        }
                                        if (!PackageUtils.isInstalled(getApplicationContext(), info.packageName)) {
                                            if (AppListCache.recommendedApps != null && AppListCache.recommendedApps.contains(info)) {
                                                AppListCache.recommendedApps.remove(info);
                                            } else {
                                                AppListCache.otherApps.remove(info);
                                            }
                                        } else {
                                            appInfoList.add(info);
                                        }
                                    }
                                    group.children = appInfoList;
                                    newExpandGroups.add(group);
                                }
                            }
                            // The adapter gets a new outer list that holds the same group objects.
                            adapter.setGroups(newExpandGroups);
                            List<AppInfo> all = new ArrayList<>();
                            for (int i = 0; i < newExpandGroups.size(); i++) {
                                List<Child> children = newExpandGroups.get(i).getChildren();
                                for (Child expandableChild : children) {
                                    all.add((AppInfo) expandableChild);
                                }
                            }
                            searchLayout.setApps(all);
                            // Only 101 and 102 are posted here; the rows are redrawn by the
                            // notifyDataSetChanged that 101 performs.
                            uiHandler.obtainMessage(101).sendToTarget();
                            uiHandler.obtainMessage(102).sendToTarget();
                        }
                        break;
                    }
                }
            }
        };

        upLayout = (RelativeLayout) findViewById(R.id.applock_main2_up_layout);
        backButton = (ImageView) findViewById(R.id.applock_main2_back_btn);
        searchButton = (ImageView) findViewById(R.id.applock_main2_search_btn);
        settingButton = (ImageView) findViewById(R.id.applock_main2_setting_btn);
        permissionButton = findViewById(R.id.applock_main2_permisson_btn);
        warningTitle = (TextView) findViewById(R.id.applock_main2_up_warning_title);
        warningDescription = (TextView) findViewById(R.id.applock_main2_up_warning_description);
        listView = (StickyHeaderExpandableListView) findViewById(R.id.applock_main2_listview);
        titleBar = (LinearLayout) findViewById(R.id.titlebar_linear_layout);
        loadingImage = (ImageView) findViewById(R.id.applock_main2_loading_image);
        searchLayout = (AppSearchLinearLayout) findViewById(R.id.applock_main2_search_linear);
        // Search events come back to this activity through its SearchListener methods.
        searchLayout.setSearchCallback(this);
        searchLayout.titleBar = titleBar;
        searchLayout.settingButton = settingButton;

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        permissionButton.setOnClickListener(this);


        // onResume has not run yet, so usageAccessGranted is still false here. The empty-list
        // adapter is therefore created whenever adapter is null, and the first-launch flag is
        // cleared at the same time. The real groups arrive later through message 200.
        if (adapter == null) {
            // 首次启动 展示空列表
            if (SharePrefUtils.getBoolean(getApplicationContext(), "key_first_launch", true)
                    || !usageAccessGranted) {
                adapter = new AppLockExpandableAdapter(getApplicationContext(), Collections.EMPTY_LIST);
                SharePrefUtils.putBoolean(getApplicationContext(), "key_first_launch", false);
            }
            adapter.lockMode = usageAccessGranted;
            adapter.listener = this;
            listView.setOnGroupClickListener(adapter);
        }
        // The spinner starts before the load is posted; message 104, sent at the end of the load,
        // stops it.
        uiHandler.obtainMessage(103).sendToTarget();
        workHandler.obtainMessage(200).sendToTarget();

        getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Lollipop, access is treated as granted without checking.
        usageAccessGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                ? true : AccessibilityGuide.isEnabled(this);
        // Posted on every resume, including the first, so lock changes made on other screens show
        // in the list and header.
        workHandler.obtainMessage(201).sendToTarget();
        // Either a grant just reported by usageReceiver or access already being on records the
        // proxy as started and broadcasts the lock-change action. The flag is only ever set to
        // true here.
        if (pendingProxyStart || usageAccessGranted) {
            pendingProxyStart = false;
            SharePrefUtils.putBoolean(getApplication(), "sp_key_start_proxy", true);
            sendBroadcast(new Intent("com.sellelia.aar.applock.ACTION_CHANGE_LOCK"));
        }
        // Any open search is closed whenever the screen returns.
        searchLayout.collapseSearch();
    }

    /**
     * Reads the flag written by onResume. It returns false for a null context, or when onResume
     * has never seen access on or a pending start.
     */
    public static boolean isProxyStarted(Context context) {
        if (context != null) {
            return SharePrefUtils.getBoolean(context, "sp_key_start_proxy", false);
        }
        return false;
    }

    private void registerUsageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("usagestats_activate");
        // The same receiver instance is reused across calls, and any exception from registration
        // is swallowed.
        if (usageReceiver == null) {
            usageReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(final Context context, final Intent intent) {
                    if (intent != null) {
                        // Set before the action check, so any non-null intent delivered here marks
                        // a pending start for the next onResume.
                        pendingProxyStart = true;
                        String action = intent.getAction();
                        if ("usagestats_activate".equals(action)) {
                            unregisterUsageReceiver();
                            // The receiver removes itself after the first matching broadcast,
                            // brings this activity back through BridgeActivity with its package
                            // and class name, and confirms with a toast.
                            BridgeActivity.start(AppLockMainActivity2.this,
                                    getPackageName(), AppLockMainActivity2.class.getName(), null);
                            showToast(getString(R.string.applock_usage_access_granted));
                        }
                    }
                }
            };
        }
        try {
            registerReceiver(usageReceiver, intentFilter);
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * If unregisterReceiver throws, the reference is kept, so onDestroy tries again.
     */
    private void unregisterUsageReceiver() {
        if (usageReceiver != null) {
            try {
                unregisterReceiver(usageReceiver);
                usageReceiver = null;
            } catch (Exception e) {
                // Ignore.
            }
        }
    }

    /**
     * Handles the header buttons and also the two tipsDialog buttons, because handleBackPress
     * registers this activity as both button listeners.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.applock_main2_back_btn) {
            handleBackPress();
        } else if (id == R.id.applock_main2_search_btn) {
            EventTracker.track(1041);
            if (searchLayout != null) {
                searchLayout.setUsageAccessStatus(usageAccessGranted);
                searchLayout.setSearchVisible(true);
            }
        } else if (id == R.id.applock_main2_setting_btn) {
            EventTracker.track(1002);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AppLockSettingActivity2.class);
            startActivity(intent);
        } else if (id == R.id.applock_main2_permisson_btn) {
            registerUsageReceiver();
            searchLayout.collapseSearch();
            startActivity(new Intent(AppLockMainActivity2.this, AppLockPermissionGuideActivity.class));
        } else if (id == R.id.btn_left) {
            DialogUtils.dismissDialog(tipsDialog);
            finish();
        } else if (id == R.id.btn_right) {
            // Positive dialog button: follows the same path as the permission button, listening
            // for the grant before opening the guide.
            DialogUtils.dismissDialog(tipsDialog);
            registerUsageReceiver();
            startActivity(new Intent(AppLockMainActivity2.this, AppLockPermissionGuideActivity.class));
        } else if (id == android.R.id.home) {
            searchLayout.collapseSearch();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Back first closes an open search. Only when nothing was collapsed does it leave, and while
     * access is off it asks for confirmation through tipsDialog instead of finishing.
     */
    private void handleBackPress() {
        // 如果没有处于搜索界面，直接退出
        final boolean collapse = searchLayout != null && searchLayout.collapseSearch();
        if (!collapse) {
            // 权限没有开启，添加弹窗确认
            if (!usageAccessGranted) {
                // The dialog is built once and reused on later back presses.
                if (tipsDialog == null) {
                    tipsDialog = new TipsDialog(this);
                    tipsDialog.setMessage(R.string.applock_usage_access_tips_dialog);
                    tipsDialog.setNegativeButton(R.string.applock_usage_access_tips_dialog_no, this);
                    tipsDialog.setPositiveButton(R.string.applock_usage_access_tips_dialog_yes, this);
                }
                // A failure to show the dialog is reported through DialogUtils instead of ending
                // the back press with an exception.
                try {
                    DialogUtils.showDialog(tipsDialog);
                } catch (Exception e) {
                    DialogUtils.showError(getApplicationContext(), e.getLocalizedMessage());
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks DialogUtils to dismiss dialogs for this activity. tipsDialog itself is kept and can
        // be shown again.
        DialogUtils.dismissAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver if it is still registered because the usagestats_activate broadcast
        // never arrived.
        unregisterUsageReceiver();
    }

    /**
     * Wrapped in runOnUiThread so callers on any thread can use it. The Toast is made once with
     * the first message and reused afterwards, with its text and duration reset on each call.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(AppLockMainActivity2.this, message, Toast.LENGTH_SHORT);
                }
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
                ToastHelper.show(toast);
            }
        });
    }

    /**
     * Called by the adapter through OnAppLockChangedListener. Example: turning a switch on locks
     * the package in the store and saves it. With access on, it also shows the locked toast and
     * refreshes the header count.
     */
    @Override
    public final void onAppLockChanged(final AppInfo app) {
        if (app == null) return;

        // app.locked already holds the new state chosen in the list. The store is updated first
        // and then persisted once below.
        if (app.locked) {
            EventTracker.track(1030);
            // 添加到已经加入列表中
            LockedAppStore.lockApp(app.packageName);
            if (usageAccessGranted) {
                String tips = String.format(Locale.US, getString(R.string.applock_tips_new_locked_app), app.label);
                showToast(tips);
            }
        } else {
            EventTracker.track(1031);
            LockedAppStore.unlockApp(app.packageName);
            if (usageAccessGranted) {
                String tips = String.format(Locale.US, getString(R.string.applock_tips_new_unlocked_app), app.label);
                showToast(tips);
            }
        }

        // Saved once, for both branches.
        LockedAppStore.save();

        // 更新头部展示界面
        if (usageAccessGranted) {
            // With access off the header shows the close text, which has no count, so it is left
            // as is.
            uiHandler.obtainMessage(102).sendToTarget();
        }
    }

    /**
     * Shows the groups passed in, which may differ from the groups field; the parameter shadows
     * the field and the field is not changed.
     */
    @Override
    public final void onGroupsUpdated(final List<AppLockGroup> groups) {
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
        listView.refresh();
    }

    /**
     * Restores the adapter to the groups field built by message 200. If 200 has not run yet, the
     * field is still null.
     */
    @Override
    public final void onRefreshRequested() {
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
        listView.refresh();
    }
}
