package org.interlaken.common.thread;

import android.os.Handler;

import com.lorririx.launcher.worker.WorkThreadHolder;

/**
 * Stand-in for the maker's utility library: runs tasks one by one on the app's work thread.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    private final Handler handler = new Handler(WorkThreadHolder.getWorkThread().getLooper());

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
