package com.selritec.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.scanner.CacheScanner;

import org.interlaken.common.thread.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes an app's scanned files of one type on a worker thread, telling the caller on the main
 * thread of each file removed and of the end, and takes them out of the app's scan result.
 */
public final class CleanManager {

    /** Both spellings of the callback: the category rows use the first, the detail list the second. */
    public interface CleanCallback {
        default void onStart() {
        }

        default void onFileCleaned(CleanItem.CleanFile file, long size) {
        }

        default void onFileDeleted(CleanItem.CleanFile file, long size) {
        }

        default void onComplete() {
        }

        default void onFinish() {
        }
    }

    private static CleanManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Stops the running delete before its next file. */
    public volatile boolean stopRequested;

    public static synchronized CleanManager getInstance(Context context) {
        if (instance == null) {
            instance = new CleanManager();
        }
        return instance;
    }

    public void clean(String packageName, int type, List<CleanItem.CleanFile> files, CleanCallback callback) {
        deleteFiles(packageName, type, files, callback);
    }

    public void deleteFiles(final String packageName, final int type, List<CleanItem.CleanFile> files,
                            final CleanCallback callback) {
        final List<CleanItem.CleanFile> toDelete = new ArrayList<CleanItem.CleanFile>(files);
        stopRequested = false;
        callback.onStart();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<CleanItem.CleanFile> deleted = new ArrayList<CleanItem.CleanFile>();
                for (final CleanItem.CleanFile file : toDelete) {
                    if (stopRequested) {
                        break;
                    }
                    File f = new File(file.path);
                    final long size = f.length();
                    if (f.delete() || !f.exists()) {
                        file.selected = true;
                        deleted.add(file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFileCleaned(file, size);
                                callback.onFileDeleted(file, size);
                            }
                        });
                    }
                }
                CacheScanner.removeCleanedItems(packageName, type, deleted);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
