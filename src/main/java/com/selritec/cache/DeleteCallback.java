/*
 * Receives per-file progress while the selected files are deleted and keeps the activity's
 * counters, progress dialog and adapter selection in step. onFileDeleted adds each file's bytes to
 * both the session total and the current-run total. It also removes the file from the adapter's
 * selection, subtracts its size from the adapter total and collects its path. onComplete rebuilds
 * the list, and onFinish hands the collected paths to MediaScanHelper.scanFiles.
 */
package com.selritec.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.android.commonlib.MediaScanHelper;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.adapter.AppCleanDetailListAdapter;
import com.selritec.cache.stats.EventLogger;

final class DeleteCallback implements CleanManager.CleanCallback {
    final AppCleanDetailListActivity activity;
    int removedCount;
    List<String> removedPaths;

    DeleteCallback(AppCleanDetailListActivity activity) {
        this.activity = activity;
        removedCount = 0;
        removedPaths = new ArrayList<>();
    }

    @Override
    public final void onFileDeleted(CleanItem.CleanFile item, long deleteSize) {
        activity.deletedSize = activity.deletedSize + deleteSize;
        activity.pendingDeleteSize = activity.pendingDeleteSize + deleteSize;
        removedCount++;
        // Progress is the running count of files removed through this callback, starting at zero.
        activity.cleaningDialog.setProgress(removedCount, true);
        if (activity.adapter != null) {
            AppCleanDetailListAdapter currentAdapter = activity.adapter;
            currentAdapter.selectedFiles.remove(item);
            currentAdapter.totalSize = currentAdapter.totalSize - item.size;
        }
        if (item != null && !TextUtils.isEmpty(item.path)) {
            removedPaths.add(item.path);
        }
    }

    @Override
    public final void onComplete() {
        activity.buildDataSource();
        EventLogger.logEvent(10201);
    }

    @Override
    public final void onFinish() {
        EventLogger.logEvent(10200);
        // Skips the media scan when nothing was removed.
        if (removedPaths != null && removedPaths.size() > 0) {
            MediaScanHelper.scanFiles(activity.getApplicationContext(), removedPaths.toArray(new String[removedPaths.size()]));
        }
    }
}
