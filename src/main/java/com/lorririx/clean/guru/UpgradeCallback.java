/*
 * Receives upgrade notices from the SDK and chooses how to show each one based on whether this app
 * is on top. onShowNotice opens the full dialog when the top package is this app; otherwise it
 * posts a notification, and only for dialog-type notices. onNoticeUpdated closes the shared dialog
 * in UpdateDialogs once a notice has no update or is no longer dialog-type.
 */
package com.lorririx.clean.guru;

import android.content.Context;

import com.lorririx.clean.helper.DialogUtils;

import org.guru.core.UpgradeListener;
import org.guru.upgrade.client.model.UpgradeNotice;
import com.lorririx.global.utils.PackageUtils;

public final class UpgradeCallback implements UpgradeListener {

    private Context context;

    public UpgradeCallback(final Context cxt) {
        this.context = cxt.getApplicationContext();
    }

    @Override
    public final void onShowNotice(UpgradeNotice notice) {

        String pkg = PackageUtils.getTopPackageName(this.context);
        // A null top package counts as the app not being on top.
        boolean inner = pkg != null && pkg.equals(this.context.getPackageName());

        if (inner) {
            UpdateDialogs.showUpdateDialog(context, notice);
        } else {

            if (notice.showType == UpgradeNotice.ShowType.DIALOG) {
                UpdateDialogs.showUpdateTip(context, true);
            }
        }
    }

    @Override
    public final void onNoticeUpdated(UpgradeNotice notice) {
        // For example, a dialog-type notice whose update is gone, or any notice changed to another
        // show type, dismisses and clears currentDialog.
        if (!notice.hasUpdate() || notice.showType != UpgradeNotice.ShowType.DIALOG) {
            if (UpdateDialogs.currentDialog != null) {
                DialogUtils.dismissSafely(UpdateDialogs.currentDialog);
                UpdateDialogs.currentDialog = null;
            }
        }
    }
}
