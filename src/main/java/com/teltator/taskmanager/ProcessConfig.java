package com.teltator.taskmanager;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * What a boost scan may stop: the optimizer lists, the user's whitelist and the user's own choice
 * per app (the type of its row in the boost lists; 101 recommends stopping it).
 */
public final class ProcessConfig {

    /** System processes that keep the phone running. */
    private static final List<String> PROTECTED_PROCESSES = Arrays.asList("system", "com.android.phone",
            "com.android.systemui", "android.process.acore", "android.process.media");

    public static HashMap<String, List<String>> getConfigLists(Context context) {
        return BoostWhitelistManager.getOptimizerConfig(context);
    }

    public static List<String> getUserWhiteList(Context context) {
        return BoostWhitelistManager.getUserWhiteApps(context);
    }

    public static boolean isProtectedProcess(Context context, String packageName, String processName) {
        return PROTECTED_PROCESSES.contains(processName) || PROTECTED_PROCESSES.contains(packageName);
    }

    public static boolean hasUserSetting(Context context, String packageName) {
        return getUserSetting(context, packageName) != 0;
    }

    /**
     * The type of the app's row in the boost lists, 0 when it has none.
     */
    public static int getUserSetting(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(OptimizerProvider.CONTENT_URI, new String[]{"_type"},
                    "_pkg=?", new String[]{packageName}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
