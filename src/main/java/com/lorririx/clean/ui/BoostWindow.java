/*
 * Shows a full-screen overlay that animates a memory-clean job, acting as the ProcessClearManager
 * callback. There are two singletons, normal and bottom, and bottom mode uses BoostViewImpl, other
 * window flags and a screen on/off receiver. The window opens when a task begins with items
 * (always in bottom mode) or a scan starts. It closes on completion, cancellation, pause or
 * resume. Hiding drops the view, so the next show builds a fresh one, and closing paths call
 * notifyProgress on the current job.
 */
package com.lorririx.clean.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.clean.service.ProcessClearManager;
import com.lorririx.clean.service.ProcessCleaner;
import com.lorririx.clean.widget.BoostView2;
import com.lorririx.clean.widget.BoostViewImpl;
import com.lorririx.clean.widget.MemoryBoostView;
import com.lorririx.clean.widget.MemoryBoostView2;
import com.lorririx.global.utils.OverlayUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.ultron.era.keepalive.KeepAliveHelper;

import org.interlaken.common.utils.ServiceUtils;

import java.util.List;

public class BoostWindow implements ProcessClearManager.ClearCallback {

    private BoostView2 boostView;
    private Context context = null;
    /**
     * Guards show and hide so the view is never added or removed twice through them.
     */
    boolean showing;
    private boolean scanDone = false;
    private boolean scanCancelled = false;
    /**
     * Set true by the view's onReady, or when a task has no items. Together with scanDone or
     * scanCancelled, it lets tryDismiss close the window.
     */
    private boolean boostViewMissing = false;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private WindowManager windowManager;
    public boolean bottomMode = false;
    private static BoostWindow instance = null;
    private static BoostWindow bottomInstance = null;
    /**
     * Forwards screen on to the view as onFinish(true) and screen off as onFinish(false).
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent != null) {
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                    if (boostView != null) {
                        boostView.onFinish(true);
                    }
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    if (boostView != null) {
                        boostView.onFinish(false);
                    }
                }

            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (showing) {
                        BoostWindow.this.hide();
                    }

                default:
            }
        }
    };
    private ProcessCleaner.CleanTask currentJob = null;

    /**
     * Keeps one instance per mode, created under the class lock. The context from the first call
     * for each mode is kept.
     */
    public static BoostWindow getInstance(Context context, boolean bottom) {
        synchronized (BoostWindow.class) {
            BoostWindow result;
            if (!bottom) {
                if(BoostWindow.instance == null) {
                    BoostWindow.instance = new BoostWindow(context, bottom);
                }

                result = BoostWindow.instance;
            } else {
                if (bottomInstance == null) {
                    bottomInstance = new BoostWindow(context, bottom);
                }

                result = bottomInstance;
            }

            return result;
        }
    }

    /**
     * Bottom mode overrides the flags and sets dimAmount. Both preset types are then replaced by
     * the type from OverlayUtils. The screen receiver is registered only in bottom mode.
     */
    private BoostWindow(Context context, boolean bottom) {
        this.context = context;
        this.bottomMode = bottom;
        this.initBoostView();
        this.windowManager = (WindowManager) ServiceUtils.getSystemService(this.context, "window");
        this.layoutParams.height = -1;
        this.layoutParams.width = -1;
        this.layoutParams.format = -2;
        this.layoutParams.gravity = 17;
        this.layoutParams.type = 2003;
        this.layoutParams.flags = 168;
        this.layoutParams.screenOrientation = 1;
        if (this.bottomMode) {
            this.layoutParams.flags = 298;
            this.layoutParams.dimAmount = 1.0F;
            this.layoutParams.type = 2010;
        }

        int windowType = OverlayUtils.getOverlayWindowType(this.bottomMode);
        this.layoutParams.type = windowType;
        if (this.bottomMode) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            this.context.registerReceiver(this.screenReceiver, filter);
        }

    }

    /**
     * Builds a view only when none exists, as after hide. In normal mode, remote config value 2
     * selects MemoryBoostView2, and any other value selects MemoryBoostView.
     */
    private void initBoostView() {
        if (boostView == null) {
            if (bottomMode) {
                boostView = new BoostViewImpl(context);
            } else {
                int remoteStrategy = RemoteConfig.getInt(context, "common_prop", "boost_anim_view_version",1);
                switch (remoteStrategy) {
                    case 1:
                        boostView = new MemoryBoostView(context);
                        break;
                    case 2:
                        boostView = new MemoryBoostView2(context);
                        break;
                    default:
                        boostView = new MemoryBoostView(context);

                }
            }
            this.boostViewMissing = boostView != null ? false : true;
            if (boostView != null) {
                boostView.setBoostViewCallback(new BoostView2.BoostViewCallback() {

                    @Override
                    public void onFinished(boolean dismiss) {
                        if (dismiss) {
                            BoostWindow.this.hide();
                        }
                        if (BoostWindow.this.currentJob != null) {
                            BoostWindow.this.currentJob.notifyProgress();
                        }

                    }

                    @Override
                    public void onClose() {
                        BoostWindow.this.hide();
                        if (currentJob != null) {
                            currentJob.notifyProgress();
                        }
                    }

                    @Override
                    public void onReady() {
                        boostViewMissing = true;
                        tryDismiss();
                    }
                });
            }
        }
    }

    private void tryDismiss() {
        if ((this.scanDone || this.scanCancelled)&& this.boostViewMissing) {
            this.hide();
        }

    }

    /**
     * On success it records the showing state in preferences and registers keep-alive under this
     * object's hashCode. Any failure leaves showing false, so a later show can try again.
     */
    public final void show() {
        this.initBoostView();
        if (!this.showing) {
            if (this.boostView != null) {
                try {
                    windowManager.addView(this.boostView.getBoostView(), this.layoutParams);
                    this.boostView.setHoldScreen(true);
                    this.showing = true;
                    SharePrefUtils.putBoolean(this.context, "key_boost-window_showing", true);
                    KeepAliveHelper.register(context, Integer.valueOf(hashCode()));
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * onStart is called on the view before removal. The view is dropped so the next show builds a
     * new one. showing and the preference are cleared even if removeView throws.
     */
    public final void hide() {
        if (this.showing) {
            if (this.boostView != null) {
                this.boostView.onStart();

                try {
                    windowManager.removeView(this.boostView.getBoostView());
                    this.boostView.setHoldScreen(false);
                    this.boostView = null;
                    KeepAliveHelper.unregister(context, hashCode());

                } catch (Exception e) {
                }
            }

            this.showing = false;
            SharePrefUtils.putBoolean(this.context, "key_boost-window_showing", false);

        }
    }

    @Override
    public void onPackageStart(String packageName, int index, int count, List<String> packages) {
        if (this.boostView != null) {
            this.boostView.onProgress(index, count);
        }

    }

    @Override
    public void onPackageCleaned(String text) {
        if (this.boostView != null) {
            this.boostView.showText(text);
        }

    }

    @Override
    public void onTaskFinished() {
        this.scanDone = true;
        this.tryDismiss();
        this.currentJob = null;
    }

    @Override
    public void onPackageProgress(String packageName, int index, int count, List<String> packages, boolean cancelled) {
        this.scanCancelled = true;
        this.currentJob = null;
        this.hide();
        Intent intent = new Intent("action_cancel_job");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }

    @Override
    public void onSystemBoostDone() {
        this.hide();
        if (this.currentJob != null) {
            this.currentJob.notifyProgress();
        }

    }

    @Override
    public void onScanStarted() {
        this.show();
    }

    @Override
    public void onTaskBegin(ProcessCleaner.CleanTask task, List<String> packages) {
        this.boostViewMissing = false;
        if ((task.items != null && !task.items.isEmpty()) || this.bottomMode) {
            this.show();
        } else {
            this.boostViewMissing = true;
        }

        this.scanDone = false;
        this.scanCancelled = false;
        this.currentJob = task;
        if (this.boostView != null) {
            this.boostView.setDatas(packages);
        }

    }

    @Override
    public void onUiPause() {
        this.hide();
        if (this.currentJob != null) {
            this.currentJob.notifyProgress();
        }

    }

    @Override
    public void onUiResume() {
        this.hide();
        if (this.currentJob != null) {
            this.currentJob.notifyProgress();
        }

    }
}
