/*
 * Lazily creates one process-wide HandlerThread, named with the process id, and hands the same
 * started thread to every caller.
 */
package com.lorririx.launcher.worker;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public final class WorkThreadHolder {

    private static Object sLock = new Object();
    private static HandlerThread sWorkThread = null;
    public static Context sAppContext = null;

    public static HandlerThread getWorkThread() {
        // The lock ensures that concurrent first calls create and start only one thread.
        synchronized (sLock) {
            if (sWorkThread == null) {
                sWorkThread = new HandlerThread("process-work " + Process.myPid());
                sWorkThread.start();
            }
        }
        // getLooper blocks until the new thread has prepared its Looper, so callers get a thread
        // ready for Handlers; the returned Looper itself is not used.
        Looper looper = sWorkThread.getLooper();//make sure work thread started
        return sWorkThread;
    }
}
