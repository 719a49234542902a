/*
 * Polls TopActivityFinder on the main thread and reports each change of foreground package to the
 * registered listeners. One shared instance holds the listener list, the running flag and the last
 * package seen. Adding the first listener starts the loop, and removing the last one stops it and
 * forgets the package. Each pass reschedules itself 500 ms later only while a listener remains, so
 * the loop also ends by itself once the list is empty.
 */
package com.sellelia.aar.applock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when another app comes to the front, checking twice a second while anyone
 * listens.
 */
public final class ForegroundAppWatcher implements Runnable {

    public interface Listener {
        void onForegroundAppChanged(ComponentName component);
    }

    private static ForegroundAppWatcher instance;

    private Context context;
    private boolean watching;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<Listener>();
    private String lastPackage;

    private ForegroundAppWatcher(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored context with the caller's application context, so the watcher
     * never keeps an activity.
     */
    public static synchronized ForegroundAppWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundAppWatcher(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The flag stops a second listener from posting a second polling loop beside the first.
        if (!watching) {
            watching = true;
            handler.post(this);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(this);
            watching = false;
            // Forgetting the package makes the app in front be reported again when watching
            // restarts, even if it has not changed.
            lastPackage = null;
        }
    }

    @Override
    public void run() {
        ComponentName top = TopActivityFinder.getInstance(context).provider.getTopComponent();
        // Only a change of package is reported: moving between activities of one app sends
        // nothing.
        if (top != null && !top.getPackageName().equals(lastPackage)) {
            lastPackage = top.getPackageName();
            // Iterates over a copy so a listener may add or remove listeners inside its own
            // callback.
            for (Listener listener : new ArrayList<Listener>(listeners)) {
                listener.onForegroundAppChanged(top);
            }
        }
        if (!listeners.isEmpty()) {
            handler.postDelayed(this, 500);
        }
    }
}
