/*
 * Acts on the SDK's pending upgrade notice. If the notice reports an update, the download starts.
 * Otherwise a toast shows the notice's message and, unless a check is already running, a new
 * upgrade check is queued on TaskExecutor. When no notice is pending, nothing happens.
 */
package com.lorririx.clean.guru;

import org.guru.GuruSdk;
import org.guru.core.UpgradeManager;
import org.guru.upgrade.client.model.UpgradeNotice;
import org.guru.util.ToastUtils;
import org.guru.util.UpgradeActions;
import org.interlaken.common.thread.TaskExecutor;

public final class UpdateNotifier {

    public static void showPendingUpdate() {
        final UpgradeManager guruClient = GuruSdk.getInstance().libOperator.upgradeManager;
        UpgradeNotice pendingUpdate = guruClient.pendingNotice;
        if (pendingUpdate != null) {
            boolean inner = pendingUpdate.hasUpdate();
            if (inner) {
                UpgradeActions.startDownload(guruClient.context, pendingUpdate);
            } else {
                ToastUtils.show(guruClient.context, guruClient.context.getString(pendingUpdate.messageResId));
                // The checking flag is set before the task is queued, so a second call during the
                // check does not queue another one; the flag is read and written without a lock.
                if (!guruClient.checking) {
                    guruClient.checking = true;
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                            guruClient.checkUpgrade();
                        }
                    });
                }
            }
        }
    }
}
