/*
 * Shows the files from a cache scan of one list type, grouped by age into expandable sections, and
 * lets the user select and delete them. Each resume, each loaded native ad and each finished
 * delete call buildDataSource. That method sorts the scan's files on a TaskExecutor worker into
 * cached groups and adds a placeholder group; for types 129 and 133 it also packs the files into
 * rows. uiHandler then copies the result into groups and creates or refreshes the adapter. The
 * listener classes share this activity's package fields (adapter, groups, fileList, deleting, the
 * size counters and the dialogs) and forward check changes to the adapter's handler. Deleted bytes
 * go back to the caller through finish.
 */
package com.selritec.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.image.CommonCleanManager;
import com.lorririx.clean.helper.DialogUtils;
import com.android.commonlib.widget.SmoothCheckBox;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.CheckableGroup;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.adapter.AppCleanDetailListAdapter;
import com.selritec.cache.item.detail.ExpandableGroupItem;
import com.selritec.cache.item.detail.ImageGroupData;
import com.selritec.cache.item.detail.PlaceholderGroupItem;
import com.selritec.cache.item.detail.VideoThumbnailLoader;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.selritec.cache.stats.EventLogger;
import com.selritec.stark.ads.NativeAdManager;
import com.selritec.stark.ads.stats.AdEventReporter;
import com.selritec.utils.format.SizeFormatter;
import com.ui.widget.dialog.CleaningProgressDialog;
import com.ui.widget.dialog.ConfirmDialog;

import org.interlaken.common.thread.TaskExecutor;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.AdLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppCleanDetailListActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the list type, read once in onCreate.
     */
    final static String EXTRA_DETAIL_LIST_TYPE = "extra_detail_list_type";
    /**
     * Result extras written by finish; onActivityResult reads EXTRA_DELETE_SIZE back from any
     * result with request code 1 and result code 201.
     */
    public final static String EXTRA_TYPE = "extra_type";
    public final static String EXTRA_DELETE_SIZE = "extra_delete_size";

    // Group types in the order they are listed.
    private static final int[] groupTypeOrder = new int[]{3, 2, 1, 0};

    /**
     * Shared by all instances and measured once from the display metrics on the first image or
     * video build; zero means not yet measured.
     */
    public static int screenWidth;
    /**
     * Number of files packed into each ImageGroupData row: 3 when the screen is under 1920 pixels
     * wide, else 4. It is rewritten on each image or video build.
     */
    public static int columnCount = 3;

    /**
     * Message what for a finished background build; obj carries the new group list.
     */
    private static final int MSG_BUILD_DATA_SOURCE_FIN = 1;

    /**
     * List type from the launching intent. It picks the title, the thumbnail loader, row packing
     * and the open action in DetailRowActionListener, and it is passed to the scanner and the
     * deleter.
     */
    int listType;
    /**
     * False until the first build reaches the UI thread. Until then the worker sets state 101 on
     * each file it reads, and the first UI pass expands all groups.
     */
    private boolean initialized;

    private StickyHeaderExpandableListView listView;
    private TextView deleteButton;
    private View deleteButtonLayout;
    private TextView titleView;
    private SmoothCheckBox selectAllCheckBox;

    ConfirmDialog deleteDialog;
    CleaningProgressDialog cleaningDialog;
    /**
     * True from a tap on the delete button until the confirm dialog closes or a refresh finds
     * adapter.totalSize at zero; while set, the listeners ignore check changes and taps that open
     * files.
     */
    boolean deleting;

    private CleanItem scanResult;
    List<CheckableGroup> groups;
    List<CleanItem.CleanFile> fileList;
    /**
     * One cached group per age type (0 newest to 3 oldest), created by getGroupForType and reused
     * by every build; groups with no files stay here but are left out of the list.
     */
    private final Map<Integer, CheckableGroup> groupMap =
            new HashMap<>();
    /**
     * Type of the first non-empty group in the previous build, or -1 before any build has found
     * files.
     */
    private int lastGroupType = -1;
    /**
     * Set once the first group type changes between builds and never cleared; from then on the
     * placeholder goes first instead of second.
     */
    private boolean needsReorder = false;

    Toast toast;
    /**
     * Bytes deleted in this activity plus bytes reported by child results; returned to the caller
     * in finish when above zero.
     */
    long deletedSize;
    /**
     * Bytes deleted in the current run only, shown in the progress dialog and the finish toast,
     * then reset to zero by DeleteProgressListener.onFinish.
     */
    long pendingDeleteSize;

    AppCleanDetailListAdapter adapter;

    /**
     * Launches with request code 1, and a null activity is ignored. The caller gets result code
     * 201 with the list type and deleted size only if something was deleted.
     */
    public static void start(Activity activity, int type) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AppCleanDetailListActivity.class);
        intent.putExtra(EXTRA_DETAIL_LIST_TYPE, type);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean_detail);
        setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));

        AdEventReporter.reportEvent(15);

        // Init data of list type.
        final Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the extra is missing, so the switches below take their default
            // branches.
            listType = intent.getIntExtra(EXTRA_DETAIL_LIST_TYPE, -1);
            switch (listType) {
                case 129:
                    AdEventReporter.reportEvent(31);
                    break;
                case 130:
                    AdEventReporter.reportEvent(28);
                    break;
                case 132:
                    AdEventReporter.reportEvent(30);
                    break;
                case 133:
                    AdEventReporter.reportEvent(29);
                    break;
                case 134:
                    AdEventReporter.reportEvent(27);
                    break;
                default:
                    break;
            }
        }
        final CommonCleanManager cleanManager = CommonCleanManager.getInstance(getApplicationContext());
        // Init thumbnail loader for video and image items
        switch (listType) {
            case 129:
                cleanManager.setThumbnailLoader(new VideoThumbnailLoader());
                break;
            case 133:
                cleanManager.setThumbnailLoader(cleanManager.defaultThumbnailLoader);
                break;
            // Other types leave the shared manager's current loader as it is.
            default:
                break;
        }

        // Init UI
        deleteButtonLayout = findViewById(R.id.app_clean_detail_btn_delete_layout);
        deleteButton = ((TextView) findViewById(R.id.app_clean_detail_btn_delete));
        selectAllCheckBox = ((SmoothCheckBox) findViewById(R.id.app_clean_detail_checkbox));
        titleView = (TextView) findViewById(R.id.title);
        listView = (StickyHeaderExpandableListView) findViewById(R.id.app_clean_detail_listview);

        deleteButtonLayout.setOnClickListener(this);
        findViewById(R.id.app_clean_detail_layout_up_btn_back).setOnClickListener(this);
        findViewById(R.id.app_clean_detail_select_all).setOnClickListener(this);

        String title;
        switch (listType) {
            case 129:
                title = getString(R.string.string_app_clean_title_video);
                break;
            case 130:
                title = getString(R.string.string_app_clean_title_file);
                break;
            case 132:
                title = getString(R.string.string_app_clean_title_voice_note);
                break;
            case 133:
                title = getString(R.string.string_app_clean_title_image);
                break;
            case 134:
                title = getString(R.string.string_app_clean_title_audio);
                break;
            default:
                title = getString(R.string.string_app_clean_title_file);
                break;
        }
        titleView.setText(title);

        //Reload advertising.
        NativeAdManager adManager = NativeAdManager.getInstance(getApplicationContext());
        AdLoadListener listener = this.adListener;
        // The manager is a shared instance, so the listener is added only if absent; onDestroy
        // removes it again.
        if (!adManager.adListeners.contains(listener)) {
            adManager.adListeners.add(listener);
        }
        // A successful load reaches adListener, which rebuilds the list.
        NativeAdManager.getInstance(getApplicationContext()).loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from the scanner's current result on every resume, including the first one
        // after onCreate.
        buildDataSource();
    }

    /**
     * Kept in a field so the same instance can be found and removed from the manager's listener
     * list; a failed load changes nothing.
     */
    AdLoadListener adListener = new AdLoadListener() {
        @Override
        public final void onAdLoaded(NativeAd ad) {
            // Rebuild the list once an ad is loaded.
            buildDataSource();
        }

        @Override
        public final void onAdFailed(AdError error) {
        }
    };


    /**
     * Submits the whole build to TaskExecutor and returns at once; results reach the UI only
     * through uiHandler. Each call submits a new worker that reuses the same cached groups in
     * groupMap.
     */
    final void buildDataSource() {
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                // Create data source for list view in background.
                List<CheckableGroup> sourceList = new ArrayList<>();
                // A null result leaves sourceList empty; the UI pass then clears the groups and
                // schedules finish after 500 ms.
                scanResult = CacheScanner.getScanResult("com.whatsapp", listType);
                if (scanResult != null && (fileList = scanResult.files) != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    calendar.add(Calendar.MONTH, -6);
                    // Cutoff six months before now.
                    long lessThanHalfYearTime = calendar.getTime().getTime();
                    calendar.add(Calendar.MONTH, 5);
                    // Adding five months back to the six-month cutoff gives the cutoff one month
                    // before now.
                    long lessThanOneMonthTime = calendar.getTime().getTime();
                    // Restarts from now, so the week cutoff is seven days back rather than counted
                    // from the month cutoff.
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    long lessThanOneWeekTime = calendar.getTime().getTime();

                    // Reset data source to reuse objects.
                    for (int type : groupTypeOrder) {
                        final CheckableGroup cachedGroup = groupMap.get(type);
                        if (cachedGroup != null && cachedGroup instanceof ExpandableGroupItem) {
                            final List<Child> cachedItems =
                                    ((ExpandableGroupItem) cachedGroup).children;
                            if (cachedItems != null) {
                                // Clearing the cached children, instead of making new groups,
                                // keeps the same group objects across builds while dropping the
                                // last build's files so none are added twice.
                                cachedItems.clear();
                            }
                        }
                    }

                    // Fill data source.
                    for (int position = 0; position < fileList.size(); position++) {
                        // Stops without posting anything if the activity is closing.
                        if (isFinishing()) {
                            return;
                        }

                        CleanItem.CleanFile item = fileList.get(position);
                        if (item != null) {
                            // Happens only before the first UI pass; later builds keep the state
                            // already on each file.
                            if (!initialized) {
                                item.state = 101;
                            }

                            ExpandableGroupItem targetGroup = null;
                            // Comparisons are strict, so a file timed exactly at a cutoff goes to
                            // the older group. A file from two weeks ago fails the week test,
                            // passes the month test and lands in type 1. Each match also sets the
                            // group's title again.
                            if (item.time > lessThanOneWeekTime) {
                                targetGroup = getGroupForType(0);
                                targetGroup.title = getResources().getString(R.string.app_clean_week);
                            } else if (item.time > lessThanOneMonthTime) {
                                targetGroup = getGroupForType(1);
                                targetGroup.title = getResources().getString(R.string.app_clean_month);
                            } else if (item.time > lessThanHalfYearTime) {
                                targetGroup = getGroupForType(2);
                                targetGroup.title = getResources().getString(R.string.app_clean_less_half_year);
                            } else {
                                targetGroup = getGroupForType(3);
                                targetGroup.title = getResources().getString(R.string.app_clean_more_half_year);
                            }
                            if (targetGroup != null) {
                                targetGroup.children.add(item);
                            }
                        }
                    }

                    // Remove empty group and order groups by type.
                    for (int type : groupTypeOrder) {
                        final CheckableGroup cachedGroup = groupMap.get(type);
                        if (cachedGroup != null && cachedGroup instanceof ExpandableGroupItem) {
                            final List<Child> cachedItems = cachedGroup.getChildren();
                            // Only non-empty groups are listed, in groupTypeOrder, oldest first.
                            // Position is set to the type so the placeholder logic below can read
                            // it.
                            if (cachedItems != null && cachedItems.size() > 0) {
                                cachedGroup.setTotalCount(cachedItems.size());
                                cachedGroup.updateCheckedCount();
                                cachedGroup.setPosition(type);
                                sourceList.add(cachedGroup);
                            }
                        }
                    }
                }

                // Example: a first build listing types 3 and 0 gives [3, placeholder, 0]. If a
                // later build's first group is 2, needsReorder turns on, and that build and every
                // later one put the placeholder at index 0. An empty list gets no placeholder and
                // leaves lastGroupType unchanged.
                if (sourceList.size() > 0) {
                    // Add an item as place holder.
                    final int firstGroupType = sourceList.get(0).getPosition();
                    if (lastGroupType != -1 && lastGroupType != firstGroupType) {
                        needsReorder = true;
                    }
                    if (needsReorder) {
                        sourceList.add(0, new PlaceholderGroupItem());
                    } else {
                        sourceList.add(1, new PlaceholderGroupItem());
                    }
                    lastGroupType = firstGroupType;
                }

                if (isFinishing()) {
                    return;
                }

                // 根据不同的类型，重新组织数据结构
                switch (listType) {
                    case 129:
                    case 133:
                        if (screenWidth == 0) {
                            screenWidth = getResources().getDisplayMetrics().widthPixels;
                        }

                        if (screenWidth < 1920) {
                            columnCount = 3;
                        } else {
                            columnCount = 4;
                        }

                        final int columnCountPerRow = AppCleanDetailListActivity.columnCount;
                        // Only ExpandableGroupItem groups are repacked, so other groups pass
                        // through unchanged; a closing activity stops repacking and then returns
                        // at the next check.
                        for (CheckableGroup group : sourceList) {
                            if (isFinishing()) {
                                break;
                            }

                            if (group instanceof ExpandableGroupItem) {
                                final List<Child> children = group.getChildren();
                                if (children != null) {
                                    // Reset data source of group.
                                    // Move CleanFile object to ImageGroupData object.
                                    final List newChildren = new ArrayList<>();
                                    ImageGroupData currentChild = null;
                                    List<CleanItem.CleanFile> files = null;
                                    for (Child selectableItem : children) {
                                        if (currentChild == null) {
                                            currentChild = new ImageGroupData();
                                            files = new ArrayList<>();
                                            currentChild.images = files;
                                            newChildren.add(currentChild);
                                        }
                                        files.add((CleanItem.CleanFile) selectableItem);
                                        // Closes the row once it holds columnCountPerRow files, so
                                        // the next file starts a new row. With 3 columns and 7
                                        // files the rows hold 3, 3 and 1; the last row may be
                                        // short.
                                        if (files.size() == columnCountPerRow) {
                                            currentChild = null;
                                        }
                                    }
                                    // Replaces the group's file children with rows, so for these
                                    // types the adapter and DetailRowActionListener.onImageClick
                                    // see ImageGroupData children.
                                    group.setChildren(newChildren);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (isFinishing()) {
                    return;
                }

                // Refresh view. The built list goes to the UI thread, which copies it into the list
                // the adapter reads.
                if (!isFinishing() && uiHandler != null) {
                    // uiHandler is null after onDestroy, which keeps a late worker from posting.
                    uiHandler.obtainMessage(MSG_BUILD_DATA_SOURCE_FIN, sourceList).sendToTarget();
                }
            }
        };
        TaskExecutor.getInstance().execute(worker);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; the built list is copied here rather than shared with the worker.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BUILD_DATA_SOURCE_FIN:
                    // The same list instance is kept so the adapter created on the first build keeps
                    // seeing current data. A selection change sends no list and keeps the groups.
                    if (msg.obj != null) {
                        if (groups == null) {
                            groups = new ArrayList<>();
                        } else {
                            groups.clear();
                        }
                        groups.addAll((List<CheckableGroup>) msg.obj);
                    }
                    // The adapter and its three listeners are created on the first UI pass; later
                    // passes hand it the same groups list and ask for a redraw.
                    if (adapter == null) {
                        adapter = new AppCleanDetailListAdapter(
                                AppCleanDetailListActivity.this,
                                groups);
                        adapter.changeListener = new DetailSelectionListener(AppCleanDetailListActivity.this);
                        adapter.expandListener = new DetailGroupCheckListener(AppCleanDetailListActivity.this);
                        adapter.actionListener = new DetailRowActionListener(AppCleanDetailListActivity.this);
                        listView.setAdapter(adapter, null);
                        listView.setOnGroupClickListener(adapter);
                    } else {
                        adapter.setGroups(groups);
                        adapter.notifyDataSetChanged();
                    }

                    if (!initialized) {
                        initialized = true;
                        // Expand all groups.
                        listView.expandAllGroups();
                    }

                    if (deleteButton != null) {
                        // 底部文字按钮
                        String text = getResources().getString(R.string.string_app_clean_btn_delete);
                        long totalSize = adapter.totalSize;
                        deleteButton.setText(String.format(Locale.US, text, SizeFormatter.format(totalSize)));
                        // The button is clickable only while adapter.totalSize is above zero; at
                        // zero it is disabled and deleting is cleared, ending the state set in
                        // onClick.
                        if (totalSize > 0) {
                            deleteButtonLayout.setClickable(true);
                            deleteButtonLayout.setBackgroundResource(R.drawable.selector_rubbish_clean_btn_bg);
                        } else {
                            deleting = false;
                            deleteButtonLayout.setClickable(false);
                            deleteButtonLayout.setBackgroundResource(R.drawable.app_clean_dialog_btn_delete_disabled);
                        }
                    }

                    if (selectAllCheckBox != null && fileList != null) {
                        // Select-all shows as checked only when the adapter's selected count
                        // equals the number of scanned files.
                        selectAllCheckBox.setChecked(adapter.getSelectedCount() == fileList.size());
                    }

                    // Close the list when the scan result is empty.
                    removeMessages(MSG_CLOSE_WHEN_NO_FILE);
                    // Removing first lets only the latest pass decide: a pass that finds files
                    // cancels a close scheduled by an earlier empty one.
                    if (scanResult == null || scanResult.totalSize == 0) {
                        sendEmptyMessageDelayed(MSG_CLOSE_WHEN_NO_FILE, 500);
                    }

                    break;

                case MSG_CLOSE_WHEN_NO_FILE:
                    finish();
                    break;
            }
        }
    };
    private static final int MSG_CLOSE_WHEN_NO_FILE = 2;

    /**
     * Returns the cached group for an age type, creating it with the list type on first use and
     * giving it a children list if it has none, so callers can add to children directly.
     */
    private ExpandableGroupItem getGroupForType(int type) {
        ExpandableGroupItem item = (ExpandableGroupItem) groupMap.get(type);
        if (item == null) {
            item = new ExpandableGroupItem(listType);
            groupMap.put(type, item);
        }
        if (item.children == null) {
            item.children = new ArrayList<>();
        }
        return item;
    }

    CleanItem.CleanFile selectedItem = null;
    /**
     * Selected count at the last delete tap; onClick reads it for the warning rule, and
     * DeleteConfirmListener.onConfirm refreshes it.
     */
    int selectedCount = 0;

    @Override
    public void onClick(View v) {
        final int vi = v.getId();
        if (vi == R.id.app_clean_detail_layout_up_btn_back) {
            finish();
        } else if (vi == R.id.app_clean_detail_select_all) {
            // 全选 按钮
            if (adapter != null && selectAllCheckBox != null) {
                // The new state is the inverse of the checkbox; the adapter's handler applies it
                // as message 1 with the extra_checked flag.
                boolean checkAll = !selectAllCheckBox.isChecked();
                if (adapter.handler != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_checked", checkAll);
                    message.setData(bundle);
                    adapter.handler.sendMessage(message);
                }
                EventLogger.logEvent(10197);
            }
        } else if (vi == R.id.app_clean_detail_btn_delete_layout) {
            // 底部删除 按钮
            if (adapter != null && adapter.getSelectedCount() != 0) {
                // Nothing opens with no adapter or no selection, though deleting is still set
                // below.
                this.selectedCount = adapter.getSelectedCount();
                // 删除文件确认对话框
                if (deleteDialog == null || !deleteDialog.isShowing()) {
                    // Skipped while a confirm dialog is still showing, so repeated taps do not
                    // stack dialogs; otherwise a new dialog is built with the current count.
                    int selectedCount = adapter.getSelectedCount();
                    String countString = String.format(Locale.US,
                            getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, selectedCount),
                            selectedCount);
                    String desc = String.format(Locale.US,
                            getString(R.string.app_clean_confirm_delete_dialog_desc),
                            getString(R.string.whatsapp_app_name));
                    deleteDialog = new ConfirmDialog(this,
                            countString, desc,
                            getString(R.string.wa_clean_dialog_cancel_text),
                            getString(R.string.wa_clean_dialog_delete_text));
                    deleteDialog.setOnButtonClickListener(new DeleteConfirmListener(this));

                    // The warning is hidden only when DeleteWarningPrefs is not enabled and fewer
                    // than 3 items are selected; showing it also calls setEnabled. With 2 items
                    // and the pref off there is no warning; with 3 items the warning shows and the
                    // pref is set.
                    if (!DeleteWarningPrefs.isEnabled(getApplicationContext()) && this.selectedCount < 3) {
                        deleteDialog.showWarning = false;
                    } else {
                        deleteDialog.showWarning = true;
                        DeleteWarningPrefs.setEnabled(getApplicationContext());
                    }

                    DialogUtils.show(deleteDialog);
                }
            }
            // Set on every tap on the delete button, even when no dialog opens.
            deleting = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing and nulling the adapter handler makes the listener classes skip sending, since
        // they check it for null; nulling uiHandler stops still-running workers from posting.
        if (adapter != null) {
            AppCleanDetailListAdapter currentAdapter = adapter;
            if (currentAdapter.handler != null) {
                currentAdapter.handler.removeCallbacksAndMessages(null);
                currentAdapter.handler = null;
            }
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        NativeAdManager adManager = NativeAdManager.getInstance(getApplicationContext());
        // Only a first cached ad that has been shown is detached, destroyed and removed from the
        // shared list; other ads stay in the list.
        if (adManager.ads != null && adManager.ads.size() > 0 && adManager.ads.get(0).isShown()) {
            adManager.ads.get(0).setEventListener((NativeAd.EventListener) null);
            adManager.ads.get(0).destroy();
            adManager.ads.remove(0);
        }
        NativeAdManager listenerManager = NativeAdManager.getInstance(getApplicationContext());
        AdLoadListener listener = this.adListener;
        // Unregisters so that an ad loading later no longer triggers a rebuild on this destroyed
        // activity.
        if (listenerManager.adListeners.contains(listener)) {
            listenerManager.adListeners.remove(listener);
        }

        // Dismisses both dialogs before the activity goes away.
        DialogUtils.dismiss(deleteDialog);
        DialogUtils.dismiss(cleaningDialog);
    }


    @Override
    public void finish() {
        // A result is set only when some bytes were deleted; otherwise none is set and the caller
        // receives RESULT_CANCELED.
        if (deletedSize > 0) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TYPE, listType);
            intent.putExtra(EXTRA_DELETE_SIZE, deletedSize);
            setResult(201, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adds bytes reported by a child started with request code 1, so they are passed up in
        // this activity's own result.
        if (requestCode == 1 && resultCode == 201) {
            if (data != null) {
                deletedSize += data.getLongExtra(EXTRA_DELETE_SIZE, 0);
            }
        }
    }
}
