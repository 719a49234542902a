/*
 * Shows the cooling animation and cleans the passed-in processes, then hands off to the result
 * screen. onCreate reads the temperature, process list and turbo boost flag from the intent. With
 * processes, it starts the snowfall and fades in the result layout; on a TaskExecutor thread it
 * then cleans the processes, reads the sensor and works out the drop, which it posts back through
 * uiHandler to the title. Without processes only a one-second fade runs. When the fade ends,
 * onAnimationEnd waits 800 ms and startResultActivity opens the result screen with the drop and
 * flags; back and the back button take the same path at once.
 */
package com.lorririx.clean.cpu.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.thermal.monitor.core.AdSdkFactory;
import com.thermal.monitor.core.AdSdkHelper;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.ProcessClearController;
import com.lorririx.global.utils.SystemUtils;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.lorririx.temperature.format.TempFormatter;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.interlaken.common.thread.TaskExecutor;
import com.ultron.rv3.factory.RootManagerFactory;

public class CpuCoolDownProgressActivity extends ProcessBaseActivity
        implements Animator.AnimatorListener, View.OnClickListener, SnowFallView.SnowFallCallback {

    private SnowFallView snowFallView = null;
    private ObjectAnimator alphaAnimator = null;
    private TextView titleView = null;
    private TextView tipsView = null;
    private View resultLayout = null;
    private Handler uiHandler = new Handler();
    /**
     * Temperature passed in under "temp", -1 when absent; any value <= 0 makes showTemperature use
     * the fixed title and keeps "dropped" out of the result intent.
     */
    private float targetTemp = -1;
    private List<ProcessRunningInfo> runningProcesses = null;
    private boolean showTurboBoost = false;
    private AdSdkHelper tempSensor = null;
    Random random = new Random();
    private float startAlpha = 0;
    private ProcessClearController processCleaner;

    /**
     * Drop reported to the result screen; stays -1 until the background task sets it.
     */
    private float droppedTemp = -1;

    /**
     * Set only on the path that cleans processes; forwarded as "ignorecd", where together with
     * showTurboBoost it makes the result screen add the boost card.
     */
    private boolean ignoreCd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1890354871);

        processCleaner = new ProcessClearController(getApplicationContext(), null);

        // Parse intent.
        Intent intent = getIntent();
        if (intent != null) {
            targetTemp = intent.getFloatExtra("temp", -1);
            runningProcesses = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        boolean hasRunningProcs = runningProcesses != null && runningProcesses.size() > 0;

        snowFallView = (SnowFallView) findViewById(R.id.snow_scene);
        snowFallView.setCallback(this);
        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.cpu_drop_title);
        tipsView = (TextView) findViewById(R.id.cpu_drop_tips);
        resultLayout = findViewById(R.id.cool_result_layout);
        // With processes to clean, the layout fades in from fully transparent; otherwise it starts
        // at 0.2 and only the one-second fade runs.
        if (hasRunningProcs) {
            startAlpha = 0f;
        } else {
            startAlpha = 0.2f;
        }
        alphaAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", startAlpha, 1.0f);
        long animDuration = snowFallView.getAnimationDuration();
        alphaAnimator.addListener(this);

        // If the sensor cannot be created, tempSensor stays null and every later call on it throws
        // inside the background task's catch blocks, so the drop falls back to the random value.
        try {
            tempSensor = AdSdkFactory.createSensor(getApplicationContext());
        } catch (Exception e) {

        }

        // Sets the title before any drop is known: the formatted 0 when processes and a positive
        // temperature were given, else the fixed title.
        showTemperature(0);

        if (hasRunningProcs) {
            // Start the snowfall once.
            if (!snowFallView.running) {
                snowFallView.running = true;
                snowFallView.needsInit = true;
                snowFallView.invalidate();
            }

            // The fade waits a third of the snowfall duration and runs the other two thirds, so it
            // ends once the full duration has passed; for 3000 ms it starts at 1000 ms and runs
            // 2000 ms.
            alphaAnimator.setStartDelay(animDuration / 3);
            alphaAnimator.setDuration(animDuration * 2 / 3);
            alphaAnimator.start();

            RootManagerFactory.init(getApplicationContext());

            SystemUtils.saveTemperature(getApplicationContext(), targetTemp);

            ignoreCd = true;

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Cleaning runs first, so the readings below are taken after the processes
                    // were cleaned.
                    processCleaner.cleanProcesses(runningProcesses, 0L);
                    float delta = 0f;
                    try {
                        // The first reading's value is discarded and any failure is ignored; only
                        // the second reading is used.
                        try {
                            tempSensor.readTemperature();
                        } catch (Exception e) {

                        }
                        float cur_temp = -1f;
                        try {
                            cur_temp = tempSensor.readTemperature();
                        } catch (Exception e) {
                            cur_temp = targetTemp;
                        }
                        // A non-positive reading is replaced by targetTemp and a higher one
                        // clamped to it, so delta is never negative: 45 passed in and 42 read
                        // gives 3.
                        if (cur_temp <= 0) {
                            cur_temp = targetTemp;
                        }
                        if (cur_temp > targetTemp) {
                            cur_temp = targetTemp;
                        }
                        delta = targetTemp - cur_temp;
                        // When no drop is measured, a random 1.0 to 1.9 is reported instead, since
                        // nextInt(10) is 0 to 9 and is divided by 10.
                        if (delta <= 0f) {
                            delta = 1.0f + random.nextInt(10) / 10.0f;
                        }

                        droppedTemp = delta;

                        // droppedTemp is already set here, so a failure while storing the lowered
                        // value keeps the computed drop.
                        tempSensor.setTemperature(targetTemp - delta);
                    } catch (Exception e) {

                    }
                    // The title update goes through uiHandler because this runs on the executor
                    // thread, and it is skipped once the activity is finishing.
                    if (!isFinishing()) {
                        final float finalDelta = delta;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showTemperature(finalDelta);
                            }
                        });
                    }
                }
            });
        } else {
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
        }
    }

    private void showTemperature(float delta) {
        if (!isFinishing()) {
            // Same conditions as onCreate: without processes or a positive temperature the fixed
            // title is shown instead of the formatted drop.
            if (runningProcesses == null || runningProcesses.size() == 0 || targetTemp <= 0) {
                titleView.setText(-1592975457);
            } else {
                String value = TempFormatter.formatTemperature(getApplicationContext(), delta);
                titleView.setText(String.format(Locale.US, getString(-1208844928), value));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                startResultActivity();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startResultActivity();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        snowFallView.snowflake.recycle();
        // Cancelling a running fade calls onAnimationCancel, which calls finish as well.
        if (alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Keeps the finished result on screen for 800 ms; the isFinishing check prevents a second
        // launch if back was already pressed.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    startResultActivity();
                    finish();
                }
            }
        }, 800);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    private void startResultActivity() {
        Intent intent = new Intent(getApplicationContext(), CpuCoolResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Without a positive start temperature no "dropped" extra is added, and the result screen
        // reads its default of -1.
        if (targetTemp > 0) {
            intent.putExtra("dropped", droppedTemp);
        }
        intent.putExtra("showTurboBoost", showTurboBoost);
        intent.putExtra("ignorecd", ignoreCd);
        startActivity(intent);
    }
}
