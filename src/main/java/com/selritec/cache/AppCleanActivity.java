/*
 * Shows the cleanable files of one package as a size header followed by one row per scanned type.
 * onCreate draws a stored summary from CacheScanner if one exists. Otherwise it registers a
 * listener for the package and scans every storage volume; the listener draws the result unless
 * the activity is finishing, and removes itself when scanning ends. A finished clean reported by a
 * row, or result 201 for request 1 from a child activity, makes the screen read the summary again
 * and redraw with sAutoRefresh off.
 */
package com.selritec.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.adapter.DetailRecyclerAdapter;
import com.selritec.cache.item.ItemActionListener;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.selritec.storage.volume.StorageVolumes;

import java.util.ArrayList;
import java.util.List;

/**
 * WhatsApp's files that can be cleaned, by kind, from the app scan (scanned first when there is
 * no recent result): a size header and one row per kind. A kind's row opens its detail list; the
 * cache row cleans in place. Started for result 100, so the caller refreshes its card on return.
 */
public class AppCleanActivity extends ProcessBaseActivity implements View.OnClickListener, ItemActionListener {

    /**
     * Package whose stored summary is read and whose files are scanned.
     */
    private static final String PACKAGE = "com.whatsapp";

    /** The scan has ended, so the rows show their sizes. */
    public static boolean sScanDone;
    /** The rows show a fresh scan: a kind with nothing left folds away instead of telling what was deleted. */
    public static boolean sAutoRefresh;

    private LinearLayout list;
    private DetailRecyclerAdapter adapter;
    private CacheScanner.ScanListener listener;

    /**
     * Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppCleanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AppCleanActivity.class), 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean);
        ((TextView) findViewById(R.id.app_clean_layout_up_layout_title)).setText(R.string.whatsapp_app_name);
        findViewById(R.id.app_clean_layout_up_layout_back).setOnClickListener(this);
        list = (LinearLayout) findViewById(R.id.app_clean_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.app_clean_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; show fills it.
        adapter = new DetailRecyclerAdapter(null);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // Both flags are static, so they are reset here; otherwise they would keep values from an
        // earlier instance of this screen.
        sScanDone = false;
        sAutoRefresh = true;
        // With a stored summary no scan runs and listener stays null, so onDestroy has nothing to
        // remove.
        CacheScanner.ScanSummary summary = CacheScanner.getSummary(PACKAGE);
        if (summary != null) {
            show(summary);
            return;
        }
        final CacheScanner scanner = CacheScanner.getInstance(getApplicationContext());
        listener = new CacheScanner.ScanListener(getApplicationContext()) {
            @Override
            public void onProgress(int type, long size) {
            }

            @Override
            public void onResult(CacheScanner.ScanSummary result) {
                // The scan can end after the screen is closing, and then the result is dropped.
                if (!isFinishing()) {
                    show(result);
                }
            }

            @Override
            public void onScanFinished() {
                // Removes itself when the scan ends, so the scanner does not keep calling back.
                scanner.removeListener(this);
            }
        };
        scanner.registerPackage(PACKAGE, listener);
        scanner.startScan(StorageVolumes.getVolumes(getApplicationContext()));
    }

    private void show(CacheScanner.ScanSummary summary) {
        sScanDone = true;
        // Clears the "no junk" text that an earlier call may have added.
        list.removeAllViews();
        SparseArray<CleanItem> byType = summary == null ? null : summary.resultsByType;
        // A null summary, which getSummary can return after a clean, is handled the same as an
        // empty one.
        if (byType == null || byType.size() == 0) {
            TextView none = new TextView(this);
            none.setText(R.string.app_clean_no_junk);
            list.addView(none);
            return;
        }
        List<CleanItem> rows = new ArrayList<CleanItem>();
        // A bare CleanItem that carries only remainingSize, placed first as the header row.
        CleanItem header = new CleanItem();
        header.remainingSize = summary.remainingSize;
        rows.add(header);
        // SparseArray gives its values in ascending key order, so rows follow the type numbers.
        for (int i = 0; i < byType.size(); i++) {
            rows.add(byType.valueAt(i));
        }
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int type, RecyclerView.ViewHolder holder, int position) {
        // Header (0) and cache (1) rows open nothing here; for example, type 133 opens its detail
        // list.
        if (type != 0 && type != 1) {
            AppCleanDetailListActivity.start(this, type);
        }
    }

    @Override
    public void onItemLongClick(int type, RecyclerView.ViewHolder holder, int position) {
        onItemClick(type, holder, position);
    }

    @Override
    public void onItemSelected(int type, boolean done, long size) {
        // Only a finished clean redraws; turning sAutoRefresh off first marks the rows as
        // after-clean.
        if (done) {
            sAutoRefresh = false;
            show(CacheScanner.getSummary(PACKAGE));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 201) {
            sAutoRefresh = false;
            show(CacheScanner.getSummary(PACKAGE));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when a stored summary was shown and no scan was started.
        if (listener != null) {
            CacheScanner.getInstance(getApplicationContext()).removeListener(listener);
        }
    }
}
