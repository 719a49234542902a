package org.galvalor.sdk.utils;

import android.content.Context;

import com.lorririx.clean.helper.ProcessClearController;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The charging screen's RAM clean: a thin layer over the app's background clean
 * (ProcessClearController) that reports the memory freed, in KB.
 */
public final class RamCleaner {

    public interface CleanListener {
        void onCleaned(long size);
    }

    /** One decimal, as the result shows megabytes. */
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.0");

    public final Context context;

    public RamCleaner(Context context) {
        this.context = context;
    }

    public void clean(final CleanListener listener) {
        new ProcessClearController(context, new ProcessClearController.CleanCallback() {
            @Override
            public void onProcessesKilled(List<ProcessRunningInfo> cleanableInfos) {
            }

            @Override
            public void onProcessesCleaned(long freeSize, List<ProcessRunningInfo> cleanableInfos) {
            }

            @Override
            public void onSizeCleaned(long size) {
                listener.onCleaned(size);
            }
        }).startClean(true, false);
    }
}
