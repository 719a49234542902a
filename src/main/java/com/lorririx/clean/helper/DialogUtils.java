/*
 * Wraps Dialog show and dismiss in state checks and try/catch, so a dialog whose window is gone
 * fails quietly. show records each dialog it opens in a shared list of weak references, and
 * dismissAll walks that list to close the dialogs of one activity. The other aliases all lead to
 * show or dismiss. The rest are small helpers: toasts, the current keyboard's package, a password
 * hash, store and settings screens, and memory figures from the activity manager.
 */
package com.lorririx.clean.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.clean.dialog.RateDialog;
import com.lorririx.launcher.worker.WorkThreadHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows and closes dialogs without failing on a window that is gone, and the small helpers that
 * dialogs share.
 */
public final class DialogUtils {

    /**
     * Guarded by its own lock; the weak references keep a closed dialog from being held, and
     * dismissAll prunes the cleared ones.
     */
    private static final List<WeakReference<Dialog>> shown = new ArrayList<WeakReference<Dialog>>();

    public static void show(Dialog dialog) {
        // A dialog that is already showing is neither shown nor recorded again, so a repeat call
        // adds no duplicate.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
            // A dialog is recorded only after show returned without an exception.
            synchronized (shown) {
                shown.add(new WeakReference<Dialog>(dialog));
            }
        } catch (Exception ignored) {
        }
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void close(Dialog dialog) {
        dismiss(dialog);
    }

    /**
     * Closes every dialog still showing over the activity.
     */
    public static void dismissAll(Activity activity) {
        synchronized (shown) {
            for (Iterator<WeakReference<Dialog>> it = shown.iterator(); it.hasNext(); ) {
                // A cleared reference is simply dropped. A live dialog matches by its owner
                // activity or by the context it was built with, and dialogs of other activities
                // stay in the list.
                Dialog dialog = it.next().get();
                if (dialog == null) {
                    it.remove();
                } else if (dialog.getOwnerActivity() == activity || dialog.getContext() == activity) {
                    dismiss(dialog);
                    it.remove();
                }
            }
        }
    }

    public static void showToast(Context context, CharSequence message) {
        ToastHelper.show(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    public static void showError(Context context, String message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        ToastHelper.show(Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT));
    }

    /**
     * The package of the keyboard in use, or null.
     */
    public static String getInputPackage(Context context) {
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a flattened component name; a value without a slash gives a null
        // component and so a null result.
        ComponentName component = ime == null ? null : ComponentName.unflattenFromString(ime);
        return component == null ? null : component.getPackageName();
    }

    /**
     * The one-way hash that passwords and patterns are stored as.
     */
    public static String encodePassword(String password) {
        // A null password is hashed as "null", and getBytes uses the platform default charset.
        return Md5Utils.md5Hex(String.valueOf(password).getBytes());
    }

    public static void showRateUsDialog(Context context) {
        show(new RateDialog(context));
    }

    /** The store page of an app that is not installed, so that it can be had. */
    public static void showAppPrompt(Context context, String packageName) {
        openMarket(context, packageName, null);
    }

    public static void openMarket(Context context, String packageName, String channel) {
        org.interlaken.common.d.l.a(context, packageName, channel);
    }

    public static void openPackageSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        // The new-task flag lets a non-activity context open the screen, and a missing settings
        // activity is swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no settings screen
        }
    }

    public static long getTotalMemoryMb() {
        // Divides the kB figure by 1024 again: for example, 4294967296 bytes give 4194304 kB and
        // then 4096 MB.
        return getTotalMemory() / 1024L;
    }

    /** The phone's memory in kB, as its activity manager reports it. */
    public static long getTotalMemory() {
        return memoryInfo().totalMem / 1024L;
    }

    public static long getFreeMemory() {
        return memoryInfo().availMem / 1024L;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        // Needs WorkThreadHolder.sAppContext, which BoosterApplication.onCreate sets when the
        // process starts.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) WorkThreadHolder.sAppContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
