/*
 * Reacts to the progress dialog during and after a delete run. onStop stops the dialog and sets
 * CleanManager's stopRequested flag. onFinish closes the dialog, rebuilds the list, clears the
 * adapter's selection and shows a toast with the bytes deleted in this run, then resets that
 * counter. onSizeChanged displays pendingDeleteSize in place of the size it is given.
 */
package com.selritec.cache;

import android.widget.Toast;

import java.util.Locale;

import com.lorririx.clean.helper.DialogUtils;
import com.android.commonlib.util.ToastHelper;
import com.selritec.cache.stats.EventLogger;
import com.selritec.utils.format.SizeFormatter;
import com.ui.widget.dialog.CleaningProgressDialog;

final class DeleteProgressListener implements CleaningProgressDialog.Listener {
    final AppCleanDetailListActivity activity;

    DeleteProgressListener(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStop() {
        if (activity.cleaningDialog != null) {
            activity.cleaningDialog.stop();
        }
        CleanManager.getInstance(activity).stopRequested = true;
        DialogUtils.dismiss(activity.cleaningDialog);
        EventLogger.logEvent(10199);
    }

    @Override
    public final void onFinish() {
        DialogUtils.dismiss(activity.cleaningDialog);

        activity.buildDataSource();

        if (activity.adapter != null) {
            // Clears any leftover selection, since DeleteCallback removes only files it saw
            // deleted.
            activity.adapter.selectedFiles.clear();
        }

        String forReviewText = String.format(Locale.US,
                activity.getString(R.string.app_clean_h_c_d_d),
                SizeFormatter.format(activity.pendingDeleteSize));
        // One toast is kept on the activity and reused, so later runs only update its text.
        if (activity.toast == null) {
            activity.toast = Toast.makeText(activity.getApplicationContext(),
                    forReviewText, Toast.LENGTH_SHORT);
        }
        activity.toast.setText(forReviewText);
        activity.toast.setDuration(Toast.LENGTH_SHORT);
        ToastHelper.show(activity.toast);

        // Reset after the toast so the next run counts from zero, while deletedSize keeps the
        // session total.
        activity.pendingDeleteSize = 0;
    }

    @Override
    public final void onSizeChanged(long totalSize) {
        // Always show the size counted by the delete callback.
        if (totalSize != activity.pendingDeleteSize) {
            totalSize = activity.pendingDeleteSize;
        }
        activity.cleaningDialog.setDeletedSizeText(SizeFormatter.format(totalSize));
    }
}
