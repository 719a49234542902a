/*
 * Turns a list of running processes into a CleanTask and runs it: the package names are copied
 * once, the work thread stops each in turn through ActivityManager.killBackgroundProcesses, and
 * every callback is posted to one main-looper Handler. Because all posts share that queue, the
 * callback sees onTaskBegin, then onPackageStart and onPackageCleaned for each package in list
 * order, then onSystemBoostDone and onTaskFinished.
 */
package com.lorririx.clean.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltator.taskmanager.processclear.ProcessRunningInfo;

import org.interlaken.common.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops the apps of a clean one by one on the work thread and reports each step on the main
 * thread.
 */
public final class ProcessCleaner {

    public interface CleanCallback {
        void onTaskBegin(CleanTask task, List<String> packages);

        void onPackageStart(String packageName, int index, int count, List<String> packages);

        void onPackageCleaned(String packageName);

        /** The clean ended early (canceled). */
        void onPackageProgress(String packageName, int index, int count, List<String> packages, boolean canceled);

        void onSystemBoostDone();

        void onTaskFinished();

        void onUiPause();

        void onUiResume();
    }

    public static final class CleanItem {
        public String packageName;
        /** 102: a normal running app. */
        public int type;
    }

    public static final class CleanTask {
        public CleanCallback callback;
        public List<CleanItem> items;

        /**
         * The window showing the clean is done with its step; the cleaner does not wait for it.
         */
        public void notifyProgress() {
        }

        List<String> packages() {
            List<String> packages = new ArrayList<String>();
            for (CleanItem item : items) {
                packages.add(item.packageName);
            }
            return packages;
        }
    }

    private static ProcessCleaner instance;

    private final ActivityManager activityManager;
    /**
     * Bound to the main looper whatever thread builds the singleton, so every callback runs on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProcessCleaner(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized ProcessCleaner getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an activity passed
            // in.
            instance = new ProcessCleaner(context.getApplicationContext());
        }
        return instance;
    }

    public CleanTask submitRunningProcesses(List<ProcessRunningInfo> processes, CleanCallback callback, boolean systemBoost) {
        CleanTask task = new CleanTask();
        task.callback = callback;
        task.items = new ArrayList<CleanItem>();
        for (ProcessRunningInfo info : processes) {
            CleanItem item = new CleanItem();
            item.packageName = info.packageName;
            item.type = 102;
            task.items.add(item);
        }
        // The task is started before it is returned, so callbacks may already be queued when the
        // caller gets it.
        execute(task);
        return task;
    }

    public void execute(final CleanTask task) {
        // The names are read here, on the calling thread, before the work starts; items changed
        // later are neither stopped nor reported, and this same list object is handed to every
        // callback.
        final List<String> packages = task.packages();
        post(new Runnable() {
            @Override
            public void run() {
                task.callback.onTaskBegin(task, packages);
            }
        });
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With an empty list the loop is skipped and only onTaskBegin, onSystemBoostDone
                // and onTaskFinished arrive.
                final int count = packages.size();
                for (int i = 0; i < count; i++) {
                    final String pkg = packages.get(i);
                    final int index = i;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // the position is 1-based: the n-th of count
                            task.callback.onPackageStart(pkg, index + 1, count, packages);
                        }
                    });
                    // Failures are swallowed so one package cannot end the loop; onPackageCleaned
                    // below is posted whether or not the stop worked.
                    try {
                        activityManager.killBackgroundProcesses(pkg);
                    } catch (Exception ignored) {
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            task.callback.onPackageCleaned(pkg);
                        }
                    });
                }
                // Posted after the last package's posts, so both end callbacks run after every
                // per-package callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onSystemBoostDone();
                        task.callback.onTaskFinished();
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
