/*
 * Handles the delete confirm dialog's buttons. onConfirm closes the dialog and fills the shared
 * progress dialog with the selected size and count. It then starts CleanManager.deleteFiles on a
 * copy of the adapter's selection, with a new DeleteCallback reporting back. onCancel only
 * dismisses, and onClose clears the activity's deleting flag.
 */
package com.selritec.cache;

import java.util.ArrayList;

import com.lorririx.clean.helper.DialogUtils;
import com.selritec.cache.adapter.AppCleanDetailListAdapter;
import com.selritec.cache.stats.EventLogger;
import com.selritec.utils.format.SizeFormatter;
import com.ui.widget.dialog.CleaningProgressDialog;
import com.ui.widget.dialog.ConfirmDialog;

final class DeleteConfirmListener implements ConfirmDialog.OnButtonClickListener {
    final AppCleanDetailListActivity activity;

    DeleteConfirmListener(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        DialogUtils.dismiss(activity.deleteDialog);
        if (activity.adapter != null) {
            activity.selectedCount = activity.adapter.getSelectedCount();
            // The progress dialog and its DeleteProgressListener are made once and reused by later
            // deletes.
            if (activity.cleaningDialog == null) {
                activity.cleaningDialog = new CleaningProgressDialog(activity);
                activity.cleaningDialog.setListener(new DeleteProgressListener(activity));
            }
            String size = SizeFormatter.format(activity.adapter.totalSize);
            activity.cleaningDialog.setTotalSizeText(size);
            activity.cleaningDialog.setTotalCount(activity.adapter.getSelectedCount());
        }
        CleanManager cleanManager = CleanManager.getInstance(activity);
        int listType = activity.listType;
        AppCleanDetailListAdapter currentAdapter = activity.adapter;
        // Copied because DeleteCallback removes files from adapter.selectedFiles while the
        // deletion runs.
        ArrayList selectedFiles = new ArrayList(currentAdapter.selectedFiles);
        cleanManager.deleteFiles("com.whatsapp", listType, selectedFiles, new DeleteCallback(activity));
        DialogUtils.show(activity.cleaningDialog);
        EventLogger.logEvent(10189);
    }

    @Override
    public final void onCancel() {
        DialogUtils.dismiss(activity.deleteDialog);
    }

    @Override
    public final void onClose() {
        EventLogger.logEvent(10198);
        // Clearing deleting lets the listeners accept check changes and taps again.
        activity.deleting = false;
    }
}
