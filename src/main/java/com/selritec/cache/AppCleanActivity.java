package com.selritec.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.selritec.storage.volume.StorageVolumes;
import com.selritec.utils.format.SizeFormatter;

/**
 * WhatsApp's files that can be cleaned, by kind, from the app scan (scanned first when there is
 * no recent result). Started for result 100, so the caller refreshes its card on return.
 */
public class AppCleanActivity extends ProcessBaseActivity implements View.OnClickListener {

    private static final String PACKAGE = "com.whatsapp";

    private LinearLayout list;
    private CacheScanner.ScanListener listener;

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
                if (!isFinishing()) {
                    show(result);
                }
            }

            @Override
            public void onScanFinished() {
                scanner.removeListener(this);
            }
        };
        scanner.registerPackage(PACKAGE, listener);
        scanner.startScan(StorageVolumes.getVolumes(getApplicationContext()));
    }

    private void show(CacheScanner.ScanSummary summary) {
        list.removeAllViews();
        SparseArray<CleanItem> byType = summary == null ? null : summary.resultsByType;
        if (byType == null || byType.size() == 0) {
            TextView none = new TextView(this);
            none.setText(R.string.app_clean_no_junk);
            list.addView(none);
            return;
        }
        for (int i = 0; i < byType.size(); i++) {
            CleanItem item = byType.valueAt(i);
            TextView row = new TextView(this);
            row.setText(getString(R.string.app_clean_type_size, item.type, item.files.size(),
                    SizeFormatter.formatSize(item.remainingSize)));
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            CacheScanner.getInstance(getApplicationContext()).removeListener(listener);
        }
    }
}
