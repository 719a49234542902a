/*
 * Shows a floating memory bubble over other apps and keeps it updated. All work goes through one
 * main-looper Handler, whose message codes do each step in order: 11 sets up sizes, window params,
 * the memory scanner, the bubble and the bottom panel; 8 attaches the bubble; 9 detaches it; 7
 * cancels animations and hides the panel; 10 snaps the bubble to an edge and shrinks it. Memory
 * readings come from message 5, which re-posts itself every updateDelay ms, and a broadcast can
 * trigger it early. A background task rebuilds allApps, which the scanner callback samples to top
 * up selectedPackages. The bubble position is saved in shared preferences and restored on the next
 * setup.
 */
package com.lorririx.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.clean.helper.PackageUtils;
import com.teltator.taskmanager.BoostWhitelistManager;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.ProcessClearController;
import com.lorririx.clean.widget.FloatBirdView;
import com.lorririx.global.utils.OverlayUtils;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

import org.interlaken.common.thread.TaskExecutor;
import org.interlaken.common.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BoostFloatManager implements HomeKeyWatcher.Listener {

    private Context context;
    /**
     * Bound to the main looper, so every WindowManager and view call made from handleMessage runs
     * on the UI thread, whatever thread posted the message.
     */
    Handler handler;
    private WindowManager windowManager;
    FloatBirdView boostView;
    BoostFloatView bottomView;
    /**
     * Rebuilt in each onProcessesKilled callback with no duplicates. It is topped up from allApps
     * when fewer than five distinct packages were reported.
     */
    List<String> selectedPackages;
    List<ProcessRunningInfo> runningProcesses;
    HomeKeyWatcher floatHelper;
    ProcessClearController memoryScanner;
    boolean onLeftSide;
    int screenWidth;
    int screenHeight;
    /**
     * Bubble y captured on press down. Message 7 uses it to restore the press-time position only
     * while it is nonzero. A completed snap animation resets it to 0.
     */
    int savedY;
    boolean savedOnLeft;
    private ValueAnimator fadeAnimator;
    AnimatorSet moveAnimatorSet;
    private AnimatorSet alphaAnimatorSet;
    private AnimatorSet scaleAnimatorSet;
    /**
     * Lazily set to half the screen width minus half the bubble width. For example, 1080 / 2 - 200
     * / 2 = 440. onOrientationChanged resets it to 0 so it is recomputed for the new width.
     */
    int snapThreshold;
    private int birdWidth;
    private int birdHeight;
    private int memoryTextWidth;
    private int memoryTextHeight;
    private boolean floatShown;
    /**
     * Passed to FloatBirdView and changed in place by the handler and the animators. Changes only
     * reach the window when updateLayout pushes them.
     */
    final WindowManager.LayoutParams floatParams = new WindowManager.LayoutParams();
    private final WindowManager.LayoutParams fullScreenParams = new WindowManager.LayoutParams();
    private final WindowManager.LayoutParams bottomParams = new WindowManager.LayoutParams();
    private boolean bottomViewAdded;
    /**
     * Guarded by synchronizing on the list itself. The background refresh swaps its contents, and
     * the scanner callback copies it under the same lock before reading.
     */
    List<ProcessRunningInfo> allApps;
    Random random;
    /**
     * Loaded once, from the cloud config's "group" entry, on the first app-list refresh. It stays
     * null if that entry is absent.
     */
    private List<String> ignoredPackages;
    private static BoostFloatManager instance;
    private boolean receiverRegistered = false;
    /**
     * Posts message 5 rather than reading memory here, so an external change refreshes the display
     * at once and restarts the periodic timer on the handler thread.
     */
    private BroadcastReceiver memChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ((intent != null) && ("action_mem_changed".equals(intent.getAction()))) {
                handler.obtainMessage(5).sendToTarget();
            }
        }
    };
    /**
     * Interval between memory refreshes, in ms. Message 11 replaces it from remote config, with
     * the same 20000 as fallback.
     */
    private long updateDelay = 20000;

    /**
     * Lazily created singleton. The context from the first call is kept for the life of the
     * instance, and later callers' contexts are ignored.
     */
    public static BoostFloatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BoostFloatManager.class) {
                if (instance == null) {
                    instance = new BoostFloatManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only creates the lists and the handler here. The real setup is posted as message 11, so it
     * runs on the main looper.
     */
    private BoostFloatManager(Context context) {
        selectedPackages = new ArrayList<String>();
        allApps = new ArrayList<ProcessRunningInfo>();
        random = new Random();
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper()) {
            public final void handleMessage(Message message) {
                switch (message.what) {
                    // Applies a memory value posted by setMemoryProgress. It is skipped until
                    // message 11 has created both the bubble and the scanner.
                    case 1:
                        if (boostView != null && memoryScanner != null) {
                            boostView.setMemery(((Float) message.obj).floatValue());
                        }
                        break;
                    case 3:
                        // 页面显示后更新内存显示
                        sendEmptyMessage(5);
                        break;
                    case 4:
                        // View隐藏后清除内存更新定时器
                        removeMessages(5);
                        break;
                    // Reads memory and displays it through message 1. It then removes any pending
                    // 5 before re-posting, so a broadcast-triggered refresh never starts a second
                    // loop. The app list is rebuilt when the stored timestamp is more than 300000
                    // ms old; a refresh 301000 ms after the last one triggers it.
                    case 5:
                        setMemoryProgress(memoryScanner.getSavedMemory());
                        removeMessages(5);
                        sendEmptyMessageDelayed(5, updateDelay);

                        if (System.currentTimeMillis() -
                                SharePrefUtils.getLong(BoostFloatManager.this.context, "key_update_al_app_list", 0L) > 300000L) {
                            refreshAppList();
                        }
                        break;
                    // Dismiss step. Listeners are removed from the move set before cancelling it,
                    // because cancelling an AnimatorSet also calls onAnimationEnd. That end
                    // listener would clear savedY and post its own snap and fade.
                    case 7:
                        if (fadeAnimator != null) {
                            fadeAnimator.cancel();
                            fadeAnimator = null;
                        }
                        if (moveAnimatorSet != null) {
                            moveAnimatorSet.removeAllListeners();
                            moveAnimatorSet.cancel();
                            moveAnimatorSet = null;
                        }
                        if (alphaAnimatorSet != null) {
                            alphaAnimatorSet.cancel();
                            alphaAnimatorSet = null;
                        }
                        if (scaleAnimatorSet != null) {
                            scaleAnimatorSet.cancel();
                            scaleAnimatorSet = null;
                        }

                        // A nonzero savedY means the bubble was pressed without a completed snap,
                        // so it goes back to its press-time edge. For example, savedOnLeft true
                        // and savedY 600 give x 0, y 600.
                        if (savedY != 0) {
                            floatParams.x = savedOnLeft ? 0 : screenWidth;
                            floatParams.y = savedY;
                        }
                        // Message 7 only hides the panel and then shrinks the bubble through
                        // message 10. The bubble window itself stays attached.
                        bottomView.hide();
                        message = Message.obtain();
                        message.what = 10;
                        message.obj = Boolean.valueOf(false);
                        handler.sendMessage(message);
                        break;
                    // Show step. The panel is set to GONE before being added so it starts hidden.
                    // The panel window is added only on the first successful show, and this class
                    // never clears that flag.
                    case 8:
                        if (BoostFloatManager.this.windowManager != null) {
                            try {
                                bottomView.setVisibility(View.GONE);
                                windowManager.addView(boostView, floatParams);

                                if (!bottomViewAdded) {
                                    windowManager.addView(bottomView, bottomParams);
                                    bottomViewAdded = true;
                                }

                                floatShown = true;

                                message = Message.obtain();
                                message.what = 10;
                                message.obj = Boolean.valueOf(true);
                                handler.sendMessage(message);
                                // The flag stops repeated shows from registering the receiver
                                // twice. If registration throws, the flag stays false and the next
                                // show tries again.
                                if (!receiverRegistered) {
                                    IntentFilter localIntentFilter = new IntentFilter();
                                    localIntentFilter.addAction("action_mem_changed");
                                    try {
                                        BoostFloatManager.this.context.registerReceiver(memChangedReceiver, localIntentFilter);
                                        receiverRegistered = true;
                                    } catch (Exception localException1) {
                                    }
                                }
                                // Message 3 starts the memory refresh loop by posting 5.
                                BoostFloatManager.this.handler.obtainMessage(3).sendToTarget();

                                // First sets full opacity synchronously, then queues a fade to 0.5
                                // after 1000 ms. removeMessages(18) before each step keeps only
                                // the latest alpha target pending.
                                if (handler != null) {
                                    handler.removeMessages(18);
                                    message = Message.obtain();
                                    message.what = 18;
                                    message.obj = Float.valueOf(1);
                                    handleMessage(message);
                                }
                                if (handler != null) {
                                    handler.removeMessages(18);
                                    message = Message.obtain();
                                    message.what = 18;
                                    message.obj = Float.valueOf(0.5f);
                                    handler.sendMessageDelayed(message, 1000);
                                }

                            } catch (Exception exception) {
                                floatShown = false;
                            }
                        }
                        break;
                    // Hide step. It detaches the bubble, drops the receiver and posts 4 to stop
                    // the memory loop; the panel window stays attached. If removeView throws, the
                    // receiver and loop steps are skipped.
                    case 9:
                        if (BoostFloatManager.this.windowManager != null) {
                            try {
                                windowManager.removeView(boostView);

                                if (BoostFloatManager.this.receiverRegistered) {
                                    try {
                                        BoostFloatManager.this.context.unregisterReceiver(memChangedReceiver);
                                        receiverRegistered = false;
                                    } catch (Exception localException) {
                                    }
                                }
                                BoostFloatManager.this.handler.obtainMessage(4).sendToTarget();
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    case 10:
                        // Snap to the nearest screen edge and shrink to the memory text size
                        floatHelper.unregister();

                        // Restores the normal flags, which the drag callback changed to 16 for the
                        // snap animation.
                        setNotFocusable();

                        // Picks the nearer edge using half the screen width. For example, with
                        // width 1080, x 700 snaps to x 1080 and x 300 snaps to 0. The position is
                        // pushed first, then the window shrinks to the memory-text size.
                        onLeftSide = floatParams.x < screenWidth / 2;
                        floatParams.x = onLeftSide ? 0 : screenWidth;
                        updateLayout();
                        floatParams.height = memoryTextHeight;
                        floatParams.width = memoryTextWidth;
                        updateLayout();
                        floatShown = false;
                        break;
                    // One-time setup. It reads the bubble and text sizes, the refresh interval and
                    // the home-key watcher. The window-param block runs only while windowManager
                    // is still null.
                    case 11:
                        birdWidth = (int) context.getResources().getDimension(R.dimen.float_bird_img_width);
                        birdHeight = (int) context.getResources().getDimension(R.dimen.float_bird_img_height);
                        memoryTextWidth = (int) context.getResources().getDimension(R.dimen.float_memory_text_width);
                        memoryTextHeight = (int) context.getResources().getDimension(R.dimen.float_memory_text_height);
                        updateDelay = RemoteConfig.getLong(context, "common_prop", "delay_time_update_float_memory", 20000L);
                        floatHelper = new HomeKeyWatcher(context);
                        floatHelper.listener = BoostFloatManager.this;

                        if (windowManager == null) {
                            windowManager = (WindowManager) ServiceUtils.getSystemService(context, "window");

                            floatParams.height = birdHeight;
                            floatParams.width = birdWidth;
                            floatParams.type = OverlayUtils.getOverlayWindowType(false);
                            floatParams.format = 1;
                            BoostFloatManager.this.setNotFocusable();
                            floatParams.gravity = 8388659;
                            DisplayMetrics localDisplayMetrics = BoostFloatManager.this.context.getResources().getDisplayMetrics();
                            screenWidth = localDisplayMetrics.widthPixels ;
                            // 150 px is taken off the display height. This reduced height is used
                            // for default placement and for scaling y on orientation changes.
                            screenHeight = localDisplayMetrics.heightPixels - 150;
                            // The position is stored as strings. An empty x, or either value
                            // failing to parse, falls back to placeAtDefault.
                            String str = SharePrefUtils.getString(BoostFloatManager.this.context, "key_boost_float_x", "");

                            if (TextUtils.isEmpty(str)) {
                                BoostFloatManager.this.placeAtDefault();
                            } else {
                                String str2 = SharePrefUtils.getString(BoostFloatManager.this.context, "key_boost_float_y", "");
                                try {
                                    floatParams.x = Integer.valueOf(str).intValue();
                                    floatParams.y = Integer.valueOf(str2).intValue();
                                } catch (Exception localException) {
                                    BoostFloatManager.this.placeAtDefault();
                                }
                            }

                            fullScreenParams.height = -1;
                            fullScreenParams.width = -1;
                            fullScreenParams.type = OverlayUtils.getOverlayWindowType(false);
                            fullScreenParams.format = 1;
                            fullScreenParams.flags = 288;
                            fullScreenParams.gravity = 8388659;

                            bottomParams.height = -1;
                            bottomParams.width = -1;
                            bottomParams.type = OverlayUtils.getOverlayWindowType(false);
                            bottomParams.format = 1;
                            bottomParams.flags = 288;
                            bottomParams.gravity = 8388659;

                        }
                        BoostFloatManager.this.memoryScanner = new ProcessClearController(BoostFloatManager.this.context, new ProcessClearController.CleanCallback() {

                            // Collects distinct package names from the killed processes. An
                            // exception while iterating keeps whatever was collected up to that
                            // point.
                            public final void onProcessesKilled(List<ProcessRunningInfo> runningInfos) {
                                BoostFloatManager.this.runningProcesses = runningInfos;
                                BoostFloatManager.this.selectedPackages.clear();

                                if (BoostFloatManager.this.runningProcesses != null) {
                                    try {
                                        Iterator<ProcessRunningInfo> iterator = BoostFloatManager.this.runningProcesses.iterator();

                                        while (iterator.hasNext()) {
                                            ProcessRunningInfo localProcessRunningInfo = iterator.next();
                                            if (!BoostFloatManager.this.selectedPackages.contains(localProcessRunningInfo.packageName)) {
                                                BoostFloatManager.this.selectedPackages.add(localProcessRunningInfo.packageName);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // The top-up draws random entries, with replacement, from a
                                // snapshot of allApps. It makes at most as many draws as there are
                                // entries and skips this app's own package and duplicates. With
                                // three apps listed, at most three draws happen, so the list can
                                // end with fewer than five.
                                if (BoostFloatManager.this.selectedPackages.size() < 5) {
                                    List<ProcessRunningInfo> apps;
                                    synchronized (allApps) {
                                        apps = new ArrayList<ProcessRunningInfo>(allApps);
                                    }
                                    int size = apps.size();
                                    for (int i = 0; i < size; i++) {
                                        String pkg = apps.get(random.nextInt(size)).packageName;
                                        if (!(context.getPackageName().equals(pkg))
                                                && !(selectedPackages.contains(pkg))) {
                                            if (!(selectedPackages.contains(pkg))) {
                                                selectedPackages.add(pkg);
                                            }
                                        }
                                        if (selectedPackages.size() >= 5) {
                                            break;
                                        }
                                    }
                                }
                            }

                            public final void onSizeCleaned(long l) {
                            }

                            public final void onProcessesCleaned(long l, List<ProcessRunningInfo> runningInfos) {
                            }
                        });

                        boostView = new FloatBirdView(BoostFloatManager.this.context, floatParams,
                                screenWidth, new FloatBirdView.FloatBirdCallback() {

                            // Records the press-time y and edge for message 7 to restore. It
                            // registers the home-key watcher so leaving to home dismisses the
                            // bubble, and it queues full opacity with no delay. It also sets the
                            // splash preference checked in onOrientationChanged.
                            public final void onPressDown(int x) {
                                SharePrefUtils.putBoolean(context, "sp_key_show_boost_float_splash", true);
                                savedY = floatParams.y;
                                savedOnLeft = x < screenWidth / 2;
                                floatHelper.register();

                                if (handler != null) {
                                    handler.removeMessages(18);
                                    Message msg = Message.obtain();
                                    msg.what = 18;
                                    msg.obj = 1.0f;
                                    handler.sendMessageDelayed(msg, 0);
                                }
                            }

                            // Click and long press both open the panel and differ only in the
                            // counter they increment.
                            public final void onClick() {
                                Statistics.incrementCount(10145);
                                bottomView.show();
                            }

                            public final void onLongPress() {
                                Statistics.incrementCount(10168);
                                bottomView.show();
                            }

                            // The side is decided against snapThreshold, not half the width,
                            // because x is the bubble's left edge. For example, with threshold
                            // 440, x 450 snaps right.
                            public final void onDragStateChanged(boolean resumable) {
                                if (snapThreshold == 0) {
                                    snapThreshold = screenWidth / 2 - boostView.getDisplayWidth() / 2;
                                }

                                onLeftSide = floatParams.x < snapThreshold;
                                updateLayout();
                                if (resumable) {
                                    // Message 10 resets these flags after the snap ends, through
                                    // setNotFocusable.
                                    floatParams.flags = 16;
                                    final int dstX = onLeftSide ? 0 : screenWidth;
                                    int dstY = floatParams.y;
                                    // Only one of the two animators relayouts the window on each frame
                                    final boolean needLayoutX = dstX > dstY;
                                    ValueAnimator xAnimator = ValueAnimator.ofInt(floatParams.x, dstX);
                                    xAnimator.setDuration(200L);
                                    xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            floatParams.x = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                                            if (needLayoutX) {
                                                updateLayout();
                                            }

                                        }
                                    });

                                    ValueAnimator yAnimator = ValueAnimator.ofInt(floatParams.y, dstY).setDuration(200L);
                                    yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            floatParams.y = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                                            if (!needLayoutX) {
                                                updateLayout();
                                            }
                                        }
                                    });

                                    moveAnimatorSet = new AnimatorSet();
                                    moveAnimatorSet.playTogether(xAnimator, yAnimator);
                                    moveAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        // Clearing savedY stops a later dismiss from moving the
                                        // bubble back. The handler then shrinks it through message
                                        // 10 and fades it to 0.5 after 1000 ms.
                                        public void onAnimationEnd(Animator animator) {
                                            savedY = 0;
                                            Message msg = Message.obtain();
                                            msg.what = 10;
                                            msg.obj = false;
                                            handler.sendMessage(msg);

                                            if (handler != null) {
                                                handler.removeMessages(18);
                                                msg = Message.obtain();
                                                msg.what = 18;
                                                msg.obj = 0.5f;
                                                handler.sendMessageDelayed(msg, 1000);
                                            }
                                        }
                                    });
                                    moveAnimatorSet.start();

                                    // Saves the snap target, not the current x, as soon as the
                                    // animation starts. Message 11 restores it on the next setup.
                                    SharePrefUtils.putString(context, "key_boost_float_x", String.valueOf(dstX));
                                    SharePrefUtils.putString(context, "key_boost_float_y", String.valueOf(dstY));
                                }
                            }

                            // Keeps the bubble at the same relative spot. For example, x 540 of
                            // width 1080 gives a rate of 0.5, which becomes 960 on a new width of
                            // 1920; y scales against the reduced height. When called with 2 before
                            // the splash preference is set, the bubble is dismissed.
                            public final void onOrientationChanged(int i) {
                                float xRate = ((float) floatParams.x) / screenWidth;
                                float yRate = ((float) floatParams.y) / screenHeight;
                                snapThreshold = 0;
                                DisplayMetrics localDisplayMetrics = BoostFloatManager.this.context.getResources().getDisplayMetrics();
                                screenWidth = localDisplayMetrics.widthPixels;
                                screenHeight = localDisplayMetrics.heightPixels
                                        - 150;
                                floatParams.x = (int) (xRate * screenWidth);
                                floatParams.y = (int) (yRate * screenHeight);
                                updateLayout();
                                switch (i) {
                                    case 2:
                                        boolean hasSplashShown = SharePrefUtils.getBoolean(context, "sp_key_show_boost_float_splash", false);
                                        if (!hasSplashShown) {
                                            BoostFloatManager.this.dismiss();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        bottomView = new BoostFloatView(BoostFloatManager.this.context);
                        // Fills allApps for the first scanner callback. After this, message 5
                        // refreshes it at most every five minutes.
                        refreshAppList();
                        break;
                    // Animates the bubble to the alpha carried in obj, then falls into the empty
                    // default.
                    case 18:
                        if (boostView != null) {
                            boostView.animate().alpha((Float) message.obj);
                        }
                    default:
                        break;
                }
            }
        };
        handler.sendEmptyMessage(11);
    }

    /**
     * Runs on a TaskExecutor thread. It lists installed packages except the user whitelist and the
     * cloud "group" entries. It then swaps the result into allApps under its lock, so readers see
     * a complete list, and stamps the time checked by message 5.
     */
    private void refreshAppList() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public final void run() {
                List<ProcessRunningInfo> temp = new ArrayList<ProcessRunningInfo>();
                List<PackageInfo> installedPkgs = PackageUtils.getInstalledPackages(context);
                List<String> userWhiteApps = BoostWhitelistManager.getUserWhiteApps(context);
                if (ignoredPackages == null) {
                    HashMap<String, List<String>> configMap = BoostWhitelistManager.getCloudConfigMap(context);
                    ignoredPackages = configMap.get("group");
                }
                for (PackageInfo pkgInfo : installedPkgs) {
                    if (!(userWhiteApps.contains(pkgInfo.packageName))
                            && !(ignoredPackages != null && ignoredPackages.contains(pkgInfo.packageName))) {
                        ProcessRunningInfo runningInfo = new ProcessRunningInfo();
                        runningInfo.packageName = pkgInfo.packageName;
                        temp.add(runningInfo);
                    }
                }
                synchronized (allApps) {
                    allApps.clear();
                    allApps.addAll(temp);
                }
                SharePrefUtils.putLong(BoostFloatManager.this.context, "key_update_al_app_list", System.currentTimeMillis());
            }
        });
    }

    /**
     * Posts the value as message 1, so the bubble is updated on the main thread whichever thread
     * calls this.
     */
    public final void setMemoryProgress(float percent) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = Float.valueOf(percent);
        handler.sendMessage(msg);
    }

    /**
     * Does nothing before message 11 creates the window manager. Errors are swallowed, such as
     * when the bubble is not currently attached.
     */
    final void updateLayout() {
        if (windowManager == null) {
            return;
        }

        try {
            windowManager.updateViewLayout(boostView, floatParams);
        } catch (Exception localException) {
        }
    }

    /**
     * Places the bubble on the right edge at a remote-config fraction of the reduced height. For
     * example, with the default 0.33 and a reduced height of 1770, y is 584.
     */
    private void placeAtDefault() {
        floatParams.x = screenWidth;
        float heightRate = RemoteConfig.getFloat(context, "common_prop", "height_rate_of_boost_float_view", 0.33F);
        floatParams.y = (int) (heightRate * screenHeight);
    }

    /**
     * Used both in setup and in message 10, replacing whatever flags the drag callback set.
     */
    private void setNotFocusable() {
        floatParams.flags = 131112;

    }
    @Override
    public final void onHomeKeyPressed() {
        SharePrefUtils.putBoolean(this.context, "sp_key_show_boost_float_splash", true);
        dismiss();
    }

    /**
     * Posts message 7, which hides the panel and shrinks the bubble but does not detach it.
     */
    final void dismiss() {
        handler.sendEmptyMessage(7);
    }

    @Override
    public final void onRecentAppsPressed() {
        onHomeKeyPressed();
    }

}
