/*
 * Shows a magnifier scanning animation while a process scan runs, then opens CpuCoolerActivity
 * with the results. onCreate starts the result ad load, the delayed scan animation and the process
 * clean through ProcessClearController. When the intent brings no temperature, it also starts the
 * temperature monitor. Both clean callbacks route into handleScanResult. That method filters
 * whitelisted packages on a background executor, then posts back through the scan view so the next
 * screen opens no earlier than about four seconds after startTime. onDestroy stops the view's
 * animation and releases its bitmaps.
 */
package com.lorririx.clean.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.teltator.taskmanager.BoostWhitelistManager;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.valtaza.ads.loader.CpuResultAdLoader;
import com.valtaza.ads.prefs.FeedsAdConfig;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.ProcessClearController;
import com.lorririx.clean.ui.BridgeLauncher;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.global.utils.TurboBoostUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.thermal.monitor.core.AdSdkFactory;
import com.thermal.monitor.core.AdSdkHelper;
import com.ultron.rv3.factory.RootManagerFactory;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.thread.TaskExecutor;

public class CpuTempDetectorActivity extends ProcessBaseActivity implements View.OnClickListener {

    MagnifierScanView scanView = null;
    /**
     * A value of zero or below means the temperature is unknown; it is filled from the "temp"
     * extra or later from tempMonitor.
     */
    float temperature = -1f;
    /**
     * Defaults to 1 when the intent has no "from" extra; only the value 2 counts an extra
     * statistic.
     */
    private int fromSource = 1;
    AdSdkHelper tempMonitor = null;
    /**
     * Elapsed-realtime timestamp taken when the clean starts, used as the base for the minimum
     * display time.
     */
    long startTime = -1;
    private boolean mIsKitKatOrLater = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler_detector);
        boolean isHomeAdEnable = FeedsAdConfig.getInstance(getApplicationContext()).isTopBannerPrepareEnabled();
        CpuResultAdLoader.getInstance(getApplicationContext()).loadAd(isHomeAdEnable);
        SharePrefUtils.putInt(getApplicationContext(), "sp_key_show_cpu_guide_point", 1);
        mIsKitKatOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        Context appCtx = getApplicationContext();
        // The notification with id 1001 is cancelled only when both the application context and
        // the manager are available.
        if (appCtx != null) {
            NotificationManager nmCancel = NotificationUtils.getNotificationManager(appCtx);
            if (nmCancel != null) {
                nmCancel.cancel(1001);
            }
        }
        findViewById(R.id.back).setOnClickListener(this);
        scanView = (MagnifierScanView) findViewById(R.id.scan_view);
        // The 200 ms delay only sets the flag and redraws; the view starts its first lens animator
        // on the next draw where scanning is true.
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    MagnifierScanView view = scanView;
                    view.scanning = true;
                    view.invalidate();
                }
            }
        }, 200);
        // Both cleaning callbacks funnel into handleScanResult; onSizeCleaned passes null, which
        // ends up as an empty kill list, and onProcessesKilled ignores its result.
        ProcessClearController controller = new ProcessClearController(getApplicationContext(),
                new ProcessClearController.CleanCallback() {
                    @Override
                    public void onProcessesKilled(List<ProcessRunningInfo> processes) {
                    }

                    @Override
                    public void onSizeCleaned(long size) {
                        handleScanResult(null);
                    }

                    @Override
                    public void onProcessesCleaned(long cleaned, final List<ProcessRunningInfo> processes) {
                        handleScanResult(processes);
                    }
                });
        controller.startClean(false, true);
        // Taken right after the clean starts, so the four-second floor in handleScanResult counts
        // from this point.
        startTime = SystemClock.elapsedRealtime();
        Intent intent = getIntent();
        if (intent != null) {
            // The -1 default keeps temperature unknown when the caller sends no "temp" extra.
            temperature = intent.getFloatExtra("temp", -1f);
            fromSource = intent.getIntExtra("from", 1);
            if (2 == fromSource) {
                Statistics.incrementCount(10052);
            }
        }
        tempMonitor = AdSdkFactory.getHelper(getApplicationContext());
        // The monitor starts only when no positive temperature arrived; any exception is
        // swallowed, leaving the sentinel in place until handleScanResult tries getTemperature.
        if (temperature <= 0) {
            try {
                tempMonitor.startMonitor();
            } catch (Exception e) {
            }
        }
        Statistics.incrementCount(10050);
        Statistics.incrementCount(10049);
        Statistics.incrementCount(10137);
    }

    /**
     * Builds the kill list and schedules the hand-off to CpuCoolerActivity; every stage first
     * checks isFinishing so a closing activity starts nothing.
     */
    private void handleScanResult(final List<ProcessRunningInfo> processes) {
        if (!isFinishing()) {
            // A failed read keeps the earlier value, so a non-positive temperature can still reach
            // the next screen.
            if (temperature <= 0) {
                try {
                    temperature = tempMonitor.getTemperature();
                } catch (Exception e) {
                }
            }

            // The whitelist lookup and filtering run on TaskExecutor's thread. Processes whose
            // packageName the user whitelisted are dropped, and a null or empty input gives an
            // empty list.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<String> whiteList = BoostWhitelistManager.getUserWhiteApps(getApplicationContext());
                    final ArrayList<ProcessRunningInfo> killList = new ArrayList<>();
                    if (processes != null && processes.size() > 0) {
                        for (final ProcessRunningInfo process : processes) {
                            if (!whiteList.contains(process.packageName)) {
                                killList.add(process);
                            }
                        }
                    }
                    // Checked again because the activity may have closed while the filtering ran.
                    if (!isFinishing()) {
                        // keep the scan animation visible for at least 4 seconds in total
                        long exists = (4000 - (SystemClock.elapsedRealtime() - startTime));
                        // Example: if startTime was 1500 ms ago, exists is 2500. Any remainder
                        // under 100 ms, including negative values after a slow scan, becomes 0.
                        if (exists < 100) {
                            exists = 0;
                        }
                        // Posting through scanView brings the work back to the UI thread, where
                        // startActivity and finish run.
                        scanView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean needShowTurboBoost = false;
                                if (!isFinishing()) {
                                    Intent intent = new Intent(getApplicationContext(), CpuCoolerActivity.class);
                                    // Defaults to true, so if isSensorTemperature throws, the
                                    // temperature and package list are still sent.
                                    boolean useSensorTmp = true;
                                    try {
                                        useSensorTmp = tempMonitor.isSensorTemperature();
                                    } catch (Exception e) {

                                    }
                                    // Counts filtered processes whose importance value is 300 or
                                    // lower.
                                    int abnornamlCount = 0;
                                    for (ProcessRunningInfo process : killList) {
                                        if (process.importance <= 300) {
                                            abnornamlCount++;
                                        }
                                    }
                                    RootManagerFactory.checkRoot(getApplicationContext());
                                    // On Android M and later the flag needs at least 8 filtered
                                    // processes; below M it needs abnornamlCount of at least 4.
                                    // Both also require canShowTurboBoost. Example: API 23 with 8
                                    // filtered processes gives true whatever their importance.
                                    if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? killList.size() >= 8 : abnornamlCount >= 4)
                                            && TurboBoostUtils.canShowTurboBoost(getApplicationContext())) {
                                        needShowTurboBoost = true;
                                    }
                                    // Without a sensor temperature, CpuCoolerActivity receives
                                    // only showTurboBoost, with no temp or package list.
                                    if (useSensorTmp) {
                                        intent.putExtra("temp", temperature);
                                        intent.putParcelableArrayListExtra("pkgs", killList);
                                        intent.putExtra("showTurboBoost", needShowTurboBoost);
                                    } else {
                                        intent.putExtra("showTurboBoost", needShowTurboBoost);
                                    }
                                    startActivity(intent);
                                    // Finishing removes the detector, so going back from the
                                    // result screen does not return to the scan.
                                    finish();
                                }
                            }
                        }, exists);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The back button and the system back key both take the same path: restart home through
        // BridgeLauncher, then finish.
        switch (v.getId()) {
            case R.id.back:
                BridgeLauncher.startHomeRestart(getApplicationContext());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing scanning and cancelling the animator stops onDraw from starting new animators.
        // The recycled bitmaps must not be drawn again afterwards.
        MagnifierScanView view = scanView;
        view.scanning = false;
        // The animator is null before scanning starts and between legs, since onAnimationUpdate
        // clears it at the end of each run.
        if (view.animator != null) {
            view.animator.cancel();
        }
        view.animator = null;
        if (view.contentBitmap != null) {
            view.contentBitmap.recycle();
        }
        if (view.lensBitmap != null) {
            view.lensBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        BridgeLauncher.startHomeRestart(getApplicationContext());
        finish();
    }

}
