/*
 * clean() removes one junk item from disk by deleting each listed path depth first, children
 * before their folder. An item with no paths but a package name instead has that app's background
 * processes killed, and a null item does nothing.
 */
package com.clean.core.task;

import android.app.ActivityManager;
import android.content.Context;

import com.selritec.cache.scanner.base.JunkItem;

import java.io.File;

/**
 * Removes one junk item: its files and folders, or, for an item without paths, stops its app.
 */
public final class CleanTask {

    public JunkItem junkItem;

    public CleanTask(JunkItem junkItem) {
        this.junkItem = junkItem;
    }

    public void clean(Context context) {
        JunkItem item = junkItem;
        if (item == null) {
            return;
        }
        if (item.paths == null || item.paths.isEmpty()) {
            if (item.packageName != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(item.packageName);
            }
            return;
        }
        for (String path : item.paths) {
            delete(new File(path));
        }
    }

    /**
     * listFiles returns null for a plain file or an unreadable folder, which ends the recursion
     * there; the result of each delete is not looked at.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
