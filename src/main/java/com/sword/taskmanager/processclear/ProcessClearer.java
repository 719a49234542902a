/*
 * Runs one RAM clean through ProcessClearController and reports it to a listener. beforeClearing
 * and onClearing surround the start call, and afterClearing then gets the count from
 * onProcessesCleaned and the size from onSizeCleaned. The stopped flag is set by stop and cleared
 * by start, and it silences only the final report.
 */
package com.sword.taskmanager.processclear;

import android.app.Activity;

import com.lorririx.clean.helper.ProcessClearController;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

/**
 * The background RAM clean as the notification clean calls it: a thin layer over the app's
 * ProcessClearController that reports how many apps it stopped and the memory freed.
 */
public final class ProcessClearer {

    public interface OnClearTheRamListener {
        void beforeClearing();

        void onClearing();

        void afterClearing(int count, long size);
    }

    private final OnClearTheRamListener listener;
    private final ProcessClearController controller;
    private int count;
    private boolean stopped;

    public ProcessClearer(Activity activity, OnClearTheRamListener listener) {
        this.listener = listener;
        this.controller = new ProcessClearController(activity.getApplicationContext(), new ProcessClearController.CleanCallback() {
            @Override
            public void onProcessesKilled(List<ProcessRunningInfo> cleanableInfos) {
            }

            @Override
            public void onProcessesCleaned(long freeSize, List<ProcessRunningInfo> cleanableInfos) {
                // The count is kept for the later size report, and a null list counts as 0 apps.
                count = cleanableInfos == null ? 0 : cleanableInfos.size();
            }

            @Override
            public void onSizeCleaned(long size) {
                // Uses the count stored by onProcessesCleaned, so a size that arrives before it
                // reports the previous run's count, or 0.
                if (!stopped) {
                    ProcessClearer.this.listener.afterClearing(count, size);
                }
            }
        });
    }

    public void start() {
        // Clearing the flag lets a restarted clean report again after an earlier stop.
        stopped = false;
        listener.beforeClearing();
        controller.startClean(true, false);
        listener.onClearing();
    }

    /** Later results are not reported. */
    public void stop() {
        stopped = true;
    }
}
