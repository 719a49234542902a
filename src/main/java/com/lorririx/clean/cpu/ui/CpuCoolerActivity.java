/*
 * Shows the CPU temperature and the running processes before cooling, and starts the cooling
 * screen. onCreate reads the temperature, process list and turbo boost flag; with no processes it
 * forwards at once to CpuCoolDownProgressActivity and finishes. Otherwise it shows the process
 * count, the level from TempLevelCalculator with matching text, and the processes sorted by memory
 * use in a horizontal list. The boost button passes everything on to the progress screen. Leaving
 * goes home directly or, for some levels, through a confirmation dialog whose buttons come back to
 * onClick.
 */
package com.lorririx.clean.cpu.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.thermal.cpu.core.TempLevelCalculator;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.scan.session.ScanSession;
import com.selritec.util.app.AppInfoHelper;
import com.lorririx.temperature.format.TempFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.dialog.CommonDialog;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.ui.BridgeLauncher;
import com.lorririx.clean.ui.ProcessListAdapter;
import com.lorririx.clean.widget.HorizontalListView;
import com.selritec.cache.scanner.base.ProcessBaseActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolerActivity extends ProcessBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private ProcessListAdapter adapter;
    private View titleLayout = null;
    private View temperatureLayout = null;
    private TextView tipsView = null;
    private TextView boostButton = null;
    private TextView cpuTempView = null;
    private TextView cpuTempUnitView = null;
    private TextView cpuTempDescView = null;
    private float temperature = -1;
    private List<ProcessRunningInfo> processes = null;
    private View normalTempLayout = null;
    private View abnormalTempLayout = null;
    private boolean showTurboBoost = false;
    private PackageManager packageManager = null;
    /**
     * Level from TempLevelCalculator; it decides both the shown text and whether leaving asks for
     * confirmation.
     */
    private int tempState = 0;
    private boolean supportsKitKat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1629844728);

        packageManager = getPackageManager();

        supportsKitKat = Build.VERSION.SDK_INT >= 19;

        titleLayout = findViewById(R.id.title_layout);

        temperatureLayout = findViewById(R.id.temperature_layout);
        findViewById(R.id.back).setOnClickListener(this);

        // Parse intent.
        Intent intent = getIntent();
        if (intent != null) {
            temperature = intent.getFloatExtra("temp", -1);
            processes = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        // No running processes
        if (processes == null || processes.size() == 0) {
            // Only the turbo boost flag is forwarded, so the progress screen sees no processes and
            // runs its short fade without cleaning.
            Intent subIntent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            subIntent.putExtra("showTurboBoost", showTurboBoost);
            startActivity(subIntent);
            finish();
            return;
        }

        tipsView = (TextView) findViewById(R.id.tips);
        // The process count, such as "5", is highlighted inside the tips text.
        String result = String.valueOf(processes.size());
        SpannableStringBuilder black = TextSpanUtils.highlightText(CpuCoolerActivity.this,
                -1492701065, -2056776356, Typeface.NORMAL, new String[]{result});
        tipsView.setText(black);

        boostButton = (TextView) findViewById(R.id.boost);
        boostButton.setOnClickListener(this);
        cpuTempView = (TextView) findViewById(R.id.cpu_temp);
        cpuTempUnitView = (TextView) findViewById(R.id.cpu_temp_unit);
        normalTempLayout = findViewById(R.id.normal_temp_layout);
        abnormalTempLayout = findViewById(R.id.abnormal_temp_layout);
        cpuTempDescView = (TextView) findViewById(R.id.cpu_temp_desc);

        tempState = TempLevelCalculator.getLevel(getApplicationContext(), temperature);
        // Only levels 1, 2 and 4 show the number and unit; any other level keeps the layout's
        // text.
        switch (tempState) {
            case 1:
            case 2:
            case 4: {
                String[] items = TempFormatter.formatTemperatureParts(getApplicationContext(), temperature);
                // The formatter returns the number and unit separately; if either is empty, the
                // views keep their layout text.
                if (TextUtils.isEmpty(items[0]) || TextUtils.isEmpty(items[1])) {
                    // something bad..
                } else {
                    cpuTempView.setText(items[0]);
                    cpuTempUnitView.setText(items[1]);
                }
                break;
            }
            default:
                break;
        }

        // Level 0 shows the abnormal layout, the others a description.
        switch (tempState) {
            case 0:
                normalTempLayout.setVisibility(View.GONE);
                abnormalTempLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                cpuTempDescView.setText(-1294402210);
                break;
            case 2:
                cpuTempDescView.setText(-1368732051);
                break;
            case 4:
                cpuTempDescView.setText(-2073596155);
                break;
            default:
                break;
        }

        // One more thing........We must sort the running processes in memory usage.
        sortProcesses();
        listView = (HorizontalListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        adapter = new ProcessListAdapter(this, processes);
        adapter.showMemoryUsage = false;
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                handleExit();
                break;
            case R.id.boost:
                // processes came from getParcelableArrayListExtra, which returns an ArrayList, so
                // the cast holds; the dialog's right button sends the same extras.
                intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<? extends Parcelable>) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            // Buttons of the handleExit dialog: left goes home without cooling, right starts
            // cooling like the boost button.
            case R.id.btn_left:
                DialogUtils.dismiss(dialog);
                BridgeLauncher.startHomeRestart(getApplicationContext());
                finish();
                break;
            case R.id.btn_right:
                DialogUtils.dismiss(dialog);
                intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<? extends Parcelable>) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    CommonDialog dialog = null;

    private void handleExit() {
        // Levels 4 and 0 leave straight for home; every other level asks first through the dialog.
        if (tempState == 4 || tempState == 0) {
            BridgeLauncher.startHomeRestart(getApplicationContext());
            finish();
            return;
        }

        // The dialog is built once and reused on later back presses.
        if (dialog == null) {
            dialog = new CommonDialog(this);
            dialog.setDefaultMessage();
            dialog.setLeftButton(this);
            dialog.setRightButton(this);
        }
        DialogUtils.show(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanSession.getInstance().release();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

    }

    /**
     * Labels are filled in before sorting, falling back to package names; the order itself depends
     * only on memory use.
     */
    private void sortProcesses() {
        for (ProcessRunningInfo item : processes) {
            item.appLabel = getAppLabel(item.packageName);
        }
        ProcessSortComparator comparator = new ProcessSortComparator();
        Collections.sort((List<ProcessRunningInfo>) processes, comparator);
    }

    /**
     * Falls back to the package name when the lookup throws or finds no label.
     */
    private String getAppLabel(String pkg) {
        String appLabel = null;

        try {
            appLabel = AppInfoHelper.getAppLabel(getApplicationContext(), pkg);
        } catch (Exception e) {
            // Ignore.
        }
        if (appLabel != null) {
            return appLabel;
        }
        return pkg;
    }

    /**
     * Orders by useMemory, largest first: comparing 300 with 100 returns 100 - 300 = -200, so the
     * 300 item comes first.
     */
    private final class ProcessSortComparator implements Comparator<Object> {

        private final Collator collator;

        /**
         * Construct the comparator.
         */
        public ProcessSortComparator() {
            collator = Collator.getInstance();
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            ProcessRunningInfo item1 = (ProcessRunningInfo) obj1;
            ProcessRunningInfo item2 = (ProcessRunningInfo) obj2;

            // Sort in memory usage.
            return item2.useMemory - item1.useMemory;
        }
    }
}
