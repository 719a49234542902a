/*
 * Presents a pending upgrade as a notification or as a system-alert dialog, and records in shared
 * preferences when each was last shown. showUpdateTip reads the pending notice from the SDK's
 * upgrade manager and passes it to UpgradeActions for a notification. showUpdateDialog fills an
 * UpdateDialog from a notice and wires its download, close, back-key and dismiss handling. It also
 * closes any dialog already open and stores the new one in currentDialog, where UpgradeCallback
 * can later dismiss it.
 */
package com.lorririx.clean.guru;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorririx.clean.R;
import com.lorririx.clean.guru.dialog.UpdateDialog;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

import java.io.File;

import org.guru.GuruSdk;
import org.guru.core.UpgradeManager;
import org.guru.upgrade.client.model.UpgradeNotice;
import org.guru.util.UpgradeActions;

public final class UpdateDialogs {

    /**
     * The dialog shown most recently. UpgradeCallback also dismisses it and sets it back to null
     * when a notice no longer calls for a dialog.
     */
    static UpdateDialog currentDialog;

    public static void showUpdateTip(Context context, boolean isBackground) {
        UpgradeManager guruClient = GuruSdk.getInstance().libOperator.upgradeManager;
        UpgradeNotice pendingUpdate = guruClient.pendingNotice;

        // pendingNotice is forwarded without a null check; the application context is used so the
        // notification does not depend on the caller's lifetime.
        UpgradeActions.showNotification(context.getApplicationContext(), pendingUpdate, -1L, isBackground);

        // Last time a notification was shown, in milliseconds since the epoch, kept under a key
        // separate from the dialog timestamp.
        SharePrefUtils.putLong(context, "sp_key_last_show_u_n_tmps", System.currentTimeMillis());
    }

    public static UpdateDialog showUpdateDialog(final Context context, final UpgradeNotice notice) {
        final UpdateDialog dialog = new UpdateDialog(context);
        Statistics.recordEvent(10037);

        String message = notice.message;
        dialog.messageText.setText(message);

        String title = notice.title;
        // A null or empty title in the notice falls back to the resource string.
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.update_dialog_title);
        }
        dialog.setTitle(title);

        if (!TextUtils.isEmpty(notice.imagePath)) {
            File file = new File(notice.imagePath);
            // The image is shown only when the path names an existing regular file; otherwise the
            // image container keeps the visibility from its layout.
            if (file.isFile() && file.exists()) {
                dialog.dialogBitmap = BitmapFactory.decodeFile(notice.imagePath);
                dialog.findViewById(R.id.update_dialog_imageview_pare).setVisibility(View.VISIBLE);
                dialog.dialogImage.setImageBitmap(dialog.dialogBitmap);
                // set margin
                int padding = dialog.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dialog_close_btn_padding);
                dialog.closeViewLayout.setPadding(0, padding, padding, 0);
            }
        }

        final View.OnClickListener positiveButtonOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Statistics.recordEvent(10038);
                DialogUtils.dismissSafely(dialog);
                // The download starts only when external storage is mounted; otherwise a tap just
                // records the event and closes the dialog.
                if (Environment.getExternalStorageState().equalsIgnoreCase(
                        Environment.MEDIA_MOUNTED)) {
                    UpgradeActions.startDownload(context, notice);
                }
            }
        };
        dialog.confirmButton.setText(R.string.update_dialog_download);
        dialog.confirmButton.setOnClickListener(positiveButtonOnClickListener);

        final View.OnClickListener negativeButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        };
        dialog.closeButton.setOnClickListener(negativeButtonOnClickListener);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Back with repeat count 0 cancels once; returning false still lets the
                    // dialog's default key handling run.
                    di.cancel();
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface di) {
                UpdateDialog dia = dialog;
                // The decoded bitmap is recycled when the dialog goes away; the isRecycled check
                // keeps a second dismiss from recycling it again.
                if (dia.dialogBitmap != null && !dia.dialogBitmap.isRecycled()) {
                    dia.dialogBitmap.recycle();
                }
            }
        });
        // A system-alert window type lets the dialog be shown from a non-Activity context, such as
        // the application context UpgradeCallback passes in.
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // Only one update dialog stays open: an earlier one is dismissed before the new one takes
        // its place in currentDialog.
        if (currentDialog != null) {
            DialogUtils.dismissSafely(currentDialog);
        }
        currentDialog = dialog;
        dialog.show();

        // Last time a dialog was shown, under its own key, so dialogs and notifications each keep
        // their own last-shown time.
        SharePrefUtils.putLong(context, "sp_key_last_show_u_d_tmps", System.currentTimeMillis());

        return dialog;
    }
}
