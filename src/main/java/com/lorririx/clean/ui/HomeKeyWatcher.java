/*
 * Detects Home and Recent Apps presses by listening for the close-system-dialogs broadcast and
 * reading its reason extra. register and unregister go in pairs, and the isRegistered flag makes
 * repeated calls to either one harmless. The public listener field is read on each broadcast, so
 * it can be set at any time, and a null listener just drops events.
 */
package com.lorririx.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 *
 * 类说明：监听Home键
 */
public final class HomeKeyWatcher {
    private Context context;
    private IntentFilter intentFilter;
    private HomeKeyReceiver receiver;
    public Listener listener;
    /**
     * Tracks registration so that unregister is skipped when nothing is registered.
     */
    private boolean isRegistered = false;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new HomeKeyReceiver(this);
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public interface Listener {
        public void onHomeKeyPressed();

        public void onRecentAppsPressed();
    }

    public final void register() {
        if (receiver != null && !isRegistered) {
            isRegistered = true;
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public final void unregister() {
        if (receiver != null && isRegistered) {
            // Exceptions from unregistering, such as the one thrown for a receiver the context
            // does not hold, are swallowed, and the flag is still cleared.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            isRegistered = false;
        }
    }

    private static final class HomeKeyReceiver extends BroadcastReceiver {
        private HomeKeyWatcher watcher;

        private HomeKeyReceiver(HomeKeyWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            // Only the reasons homekey and recentapps are acted on; a missing reason or any other
            // value is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason != null && watcher.listener != null) {
                if (reason.equals("homekey")) {
                    watcher.listener.onHomeKeyPressed();
                } else if (reason.equals("recentapps")) {
                    watcher.listener.onRecentAppsPressed();
                }
            }
        }
    }
}
