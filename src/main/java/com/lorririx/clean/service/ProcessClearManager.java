/*
 * Gives callers one entry point for stopping running processes: a process-wide singleton hands a
 * list of process records to ProcessCleaner and returns the resulting CleanTask. Progress comes
 * back through ClearCallbackDispatcher. It forwards each callback to a BoostWindow reporter while
 * its flag is set, then to an optional caller callback, in that order. The singleton and its
 * cleaner are built with the context of the first getInstance call.
 */
package com.lorririx.clean.service;

import android.content.Context;

import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.lorririx.clean.ui.BoostWindow;

import java.util.List;

/**
 * 提供清理进程的入口
 */
public class ProcessClearManager {

    /**
     * Created lazily under the class lock in getInstance and never reset, so it lives as long as
     * the process.
     */
    private static ProcessClearManager instance = null;
    public ProcessCleaner clearer = null;
    private Context context = null;
    private com.teltator.taskmanager.processclear.ProcessClearManager processClearer = null;

    private ProcessClearManager(Context context) {
        this.context = context;
        this.clearer = ProcessCleaner.getInstance(context);
    }

    /**
     * Only the first caller's context is kept, and later calls get the existing instance whatever
     * they pass. An Activity passed first would stay referenced from this static field.
     */
    public static ProcessClearManager getInstance(Context context) {
        synchronized (ProcessClearManager.class) {
            if (null == instance) {
                instance = new ProcessClearManager(context);
            }
        }
        return instance;
    }

    /**
     * Wraps the callback in a dispatcher built with the two-argument constructor. A null callback
     * is accepted because the dispatcher checks its delegate before every call.
     */
    public final ProcessCleaner.CleanTask clearProcesses(List<ProcessRunningInfo> data, ClearCallback callback) {
        ClearCallbackDispatcher dispatcher = new ClearCallbackDispatcher(context, callback);
        return clearer.submitRunningProcesses(data, dispatcher, false);
    }

    /**
     * For callers that built their own dispatcher; the task goes to the same cleaner call as the
     * other overload.
     */
    public final ProcessCleaner.CleanTask clearProcesses(List<ProcessRunningInfo> data, ClearCallbackDispatcher dispatcher) {
        return clearer.submitRunningProcesses(data, dispatcher, false);
    }

    /**
     * Adds a scan-start event to the cleaner's callbacks so the dispatcher can show its reporter
     * when scanning begins.
     */
    public interface ClearCallback extends ProcessCleaner.CleanCallback{
        public void onScanStarted();
    }

    /**
     * Each event goes to the reporter first while reporterEnabled is set, then to the delegate if
     * it is non-null, so the caller's callback always sees an event after the reporter.
     */
    public static final class ClearCallbackDispatcher implements ClearCallback{
        private Context context = null;
        private ClearCallback delegate = null;
        private boolean reporterEnabled = false;
        public BoostWindow reporter = null;

        /**
         * The reporterEnabled argument is passed on to BoostWindow.getInstance when the reporter
         * is obtained.
         */
        public ClearCallbackDispatcher(Context context, ClearCallback delegate, boolean reporterEnabled) {
            this.context = context;
            this.delegate = delegate;
            this.reporterEnabled = true;
            this.reporter = BoostWindow.getInstance(context, reporterEnabled);
        }

        public ClearCallbackDispatcher(Context context, ClearCallback delegate) {
            this(context, delegate, false);
        }

        @Override
        public final void onTaskBegin(ProcessCleaner.CleanTask task, List<String> packages) {
            if(reporterEnabled) {
                this.reporter.onTaskBegin(task, packages);
            }
            if (null != delegate) {
                delegate.onTaskBegin(task, packages);
            }
        }

        @Override
        public final void onPackageStart(String name, int index, int count, List<String> packages) {
            if(reporterEnabled) {
                this.reporter.onPackageStart(name, index, count, packages);
            }
            if (null != delegate) {
                delegate.onPackageStart(name, index, count, packages);
            }
        }

        @Override
        public final void onPackageCleaned(String name) {
            if(reporterEnabled) {
                this.reporter.onPackageCleaned(name);
            }
            if (null != delegate) {
                delegate.onPackageCleaned(name);
            }
        }

        @Override
        public final void onTaskFinished() {
            if(reporterEnabled) {
                this.reporter.onTaskFinished();
            }
            if (null != delegate) {
                delegate.onTaskFinished();
            }
        }

        @Override
        public final void onPackageProgress(String name, int index, int count, List<String> packages, boolean manualClean) {
            if(reporterEnabled) {
                this.reporter.onPackageProgress(name, index, count, packages, manualClean);
            }
            if (null != delegate) {
                delegate.onPackageProgress(name, index, count, packages,manualClean);
            }
        }

        @Override
        public final void onSystemBoostDone() {
            if(reporterEnabled) {
                this.reporter.onSystemBoostDone();
            }
            if (null != delegate) {
                delegate.onSystemBoostDone();
            }
        }

        @Override
        public final void onScanStarted() {
            // Unlike the other events, a scan start is not relayed to the reporter as an event; it
            // makes the reporter window show itself.
            if(reporterEnabled) {
                this.reporter.show();
            }
            if (null != delegate) {
                delegate.onScanStarted();
            }
        }

        @Override
        public final void onUiPause() {
            if(reporterEnabled) {
                this.reporter.onUiPause();
            }
            if (null != delegate) {
                delegate.onUiPause();
            }
        }

        @Override
        public final void onUiResume() {
            if(reporterEnabled) {
                this.reporter.onUiResume();
            }
            if (null != delegate) {
                delegate.onUiResume();
            }
        }
    }
}
