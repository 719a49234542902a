/*
 * Drives a memory-boost clean. startClean checks whether boosting is allowed, runs a
 * ProcessClearManager scan and relays its results to a CleanCallback. When the scan reports
 * freeable processes and forceClean is set, cleanProcesses sorts their packages on a TaskExecutor
 * thread into white and black lists for a WhitelistManager. finishClean then reports the size and
 * posts it through a Handler, which delivers onSizeCleaned. The cleaning and aborted flags are
 * shared by the caller, the scan callback and the worker thread.
 */
package com.lorririx.clean.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltator.root.task.WhitelistManager;
import com.teltator.taskmanager.BoostWhitelistManager;
import com.teltator.taskmanager.processclear.ProcessClearManager;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.global.utils.BoostUtils;
import com.ultron.rv3.core.RootManager;
import com.ultron.rv3.factory.RootManagerFactory;

import org.interlaken.common.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class ProcessClearController {

    /**
     * onProcessesKilled relays the scan's loaded list, or null when cleaning is not allowed.
     * onProcessesCleaned relays the scan's cleared size. onSizeCleaned arrives through the handler
     * after finishClean.
     */
    public interface CleanCallback {
        void onProcessesKilled(List<ProcessRunningInfo> cleanableInfos);

        void onProcessesCleaned(long freeSize, List<ProcessRunningInfo> cleanableInfos);

        void onSizeCleaned(long size);
    }

    private static final int MSG_FINISH_CLEAN = 1;

    /**
     * Set true by startClean and false by finishClean, then again at the end of the cleanProcesses
     * worker.
     */
    boolean cleaning;

    public Context context;

    /**
     * Starts at 0 in the constructor and is only added to afterward, so it sums over every
     * cleanProcesses run of this instance.
     */
    long totalCleanedSize;

    /**
     * Checked in onCleared before a clean starts; startClean and finishClean both reset it to
     * false.
     */
    boolean aborted;
    private ProcessClearManager processClearer;
    private boolean forceClean;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * controller. onSizeCleaned therefore runs there even though finishClean is called from the
     * worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_CLEAN:
                    if (callback != null) {
                        // msg.obj holds the boxed Long that finishClean stored.
                        callback.onSizeCleaned((Long) msg.obj);
                    }
                    break;
            }
        }
    };
    // Callback
    private CleanCallback callback;
    /**
     * Created on the first cleanProcesses run and reused by later runs.
     */
    WhitelistManager powerLockManager = null;

    private ProcessClearController(Context context) {
        this.totalCleanedSize = 0L;
        this.context = context;
        cleaning = false;
        aborted = false;
    }

    public ProcessClearController(Context context, CleanCallback callback) {
        this(context);
        this.callback = callback;
    }

    /**
     * forceClean decides whether a scan result leads to actual cleaning, while isForce skips the
     * canCleanNow check. With a null context the flags are set and no callback fires.
     */
    public final void startClean(final boolean forceClean, boolean isForce) {
        this.forceClean = forceClean;
        cleaning = true;
        aborted = false;
        if (context != null) {
            boolean canCleanNow = canCleanNow(context);
            if (isForce || canCleanNow) {
                // The manager and its callback are built once per controller and reused. The
                // callback reads this.forceClean when a result arrives, so the latest startClean's
                // value applies.
                if (processClearer == null) {
                    processClearer = new ProcessClearManager(context, new ProcessClearManager.ClearCallback() {
                        @Override
                        public final void onScanStarted() {
                        }

                        @Override
                        public final void onRecommendations(List<ProcessRunningInfo> recommendations) {
                        }

                        @Override
                        public final void onCleared(long cleaned, List<ProcessRunningInfo> cleanableInfos) {
                            if (callback != null) {
                                callback.onProcessesCleaned(cleaned, cleanableInfos);
                            }
                            if (ProcessClearController.this.forceClean) {
                                if (!aborted) {
                                    // With nothing to free, the run finishes with 0. That skips
                                    // reportUsedMemory but still posts onSizeCleaned(0).
                                    if (cleanableInfos.isEmpty() || cleaned <= 0) {
                                        finishClean(0L);
                                    } else {
                                        // clean
                                        cleanProcesses(cleanableInfos, cleaned);
                                    }
                                }
                            }
                        }

                        @Override
                        public final void onProcessesLoaded(List<ProcessRunningInfo> cleanableInfos) {
                            if (callback != null) {
                                callback.onProcessesKilled(cleanableInfos);
                            }
                        }
                    });
                }

                processClearer.startScan();
            } else {
                // When cleaning is not allowed, the callback gets onProcessesKilled(null), then
                // onSizeCleaned(0) once the handler runs.
                if (callback != null) {
                    callback.onProcessesKilled(null);
                }
                finishClean(0L);
            }
        }
    }

    public static boolean canCleanNow(Context context) {
        if (context == null) {
            return false;
        }
        return BoostUtils.isBoostAllowed(context.getApplicationContext());
    }

    public final float getSavedMemory() {
        return MemoryMonitor.queryMemPercent(this.context, 1);
    }

    final void finishClean(long s) {
        // Zero means nothing was freed, so only non-zero sizes reach MemoryMonitor.
        if (s != 0L) {
            MemoryMonitor.reportUsedMemory(this.context, s);
        }
        this.cleaning = false;
        this.aborted = false;
        Message msg = Message.obtain();
        msg.what = MSG_FINISH_CLEAN;
        msg.obj = s;
        this.handler.sendMessage(msg);
    }

    public final void cleanProcesses(final List<ProcessRunningInfo> cleanableInfos, final long totalCleanSize) {
        // The list sorting and WhitelistManager calls run on a TaskExecutor thread. The result
        // returns to the handler's thread through finishClean's message.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RootManager rootManager = RootManagerFactory.getRootManager(context);
                List<String> whiteList = new ArrayList<String>();
                List<String> blackList = new ArrayList<String>();
                List<String> userWhiteList = BoostWhitelistManager.getUserWhiteApps(context);
                MemoryMonitor.setHighThreshold(context, -1F);
                for (ProcessRunningInfo info : cleanableInfos) {
                    if (info != null) {
                        // Packages on the user's whitelist are skipped entirely: they are neither
                        // listed nor counted. For example, suppose the user whitelist is {a} and
                        // the infos are a (white), b (white) and c (not white, importance 200,
                        // useMemory 50). That gives whiteList [b], blackList [c] and adds 50 to
                        // totalCleanedSize.
                        if (!userWhiteList.contains(info.packageName)) {
                            if (info.isWhiteApp()) {
                                whiteList.add(info.packageName);
                            } else {
                                blackList.add(info.packageName);
                            }
                            if (!info.isWhiteApp()
                                    && info.importance <= 300) {
                                totalCleanedSize += info.useMemory;
                            }
                        }
                    }
                }
                if (powerLockManager == null) {
                    powerLockManager = new WhitelistManager(context.getApplicationContext());
                }
                // White packages are added directly, black ones through addPackagesWithRoot with
                // the RootManager. Every package in either list is also passed to delayCheck.
                powerLockManager.addPackages(whiteList);
                for (String packageName : whiteList) {
                    BoostWhitelistManager.delayCheck(context, packageName);
                }
                powerLockManager.addPackagesWithRoot(blackList, rootManager);
                for (String packageName : blackList) {
                    BoostWhitelistManager.delayCheck(context, packageName);
                }
                powerLockManager.addPackage("com.android.settings");
                BoostUtils.setBoostValue(context, -1F);
                // Reports the size that the scan's onCleared passed in. This posts the handler
                // message that delivers onSizeCleaned.
                finishClean(totalCleanSize);
                cleaning = false;
            }
        });
    }
}
