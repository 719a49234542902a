/*
 * Lets the user pick installed apps to add to the user boost whitelist. queryItems runs on the
 * base class's background thread: it skips this app and apps already whitelisted, and returns user
 * apps first and system apps after them. Tapping a row toggles its selection and keeps
 * selectedCount and the summary in step. The perform button writes each selected package to
 * BoostWhitelistManager and returns the added package names in the result. Back and cancel finish
 * with a flag that tells the caller to close as well when the whitelist is still empty.
 */
package com.lorririx.clean.whitelist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.taskmanager.BoostWhitelistManager;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.helper.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.interlaken.common.utils.ServiceUtils;

/**
 * Add User white activity.
 *
 */
public class AddUserWhiteListActivity extends AbsWhiteListActivity {

    /**
     * Package names saved by the perform button, returned to the caller under "AddedList".
     */
    private ArrayList<String> addedPackages = new ArrayList<String>();

    /**
     * Number of rows currently selected; it goes up and down with each toggle in onItemClick.
     */
    private int selectedCount;

    private ActivityManager activityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate starts the load, which reads it on its background thread.
        activityManager = (ActivityManager) ServiceUtils.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
        super.onCreate(savedInstanceState);

        // Keeps the perform button hidden and disabled until the first row is selected.
        setPerformVisible(false);
        setPerformEnabled(false);
    }

    @Override
    public final void setFirstLine(TextView tv) {
        tv.setText(getString(R.string.select_app));
    }

    @Override
    public final void setSecondLine(TextView tv) {
        tv.setText(getString(R.string.add));
    }

    @Override
    public final void setThirdLine(TextView tv) {
        tv.setText(getString(R.string.press_add_tips));
    }

    @Override
    public final void setFourthLine(TextView tv) {
        tv.setText(getString(R.string.select_one_at_least));
    }

    @Override
    public final void showEmptyIcon(ImageView emptyIcon) {
        // The icon argument is not used; this hook only hides the right-hand button.
        findViewById(R.id.right_btn).setVisibility(View.GONE);
    }

    @Override
    public final void openAddPage() {
    }

    @Override
    public final void onCancel() {
        finishWithResult();
    }

    /**
     * When the user whitelist is still empty, the result carries extra_should_finish=true with
     * RESULT_OK. Otherwise no result is set, and the caller gets the default RESULT_CANCELED.
     */
    private void finishWithResult() {
        List<String> whitelist = BoostWhitelistManager
                .getUserWhiteApps(getApplicationContext());
        if (whitelist.size() <= 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_should_finish", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public final void onBottomButtonClick() {
        int count = 0;
        int size = 0;
        // Writes each selected row to the whitelist as it is found. Example: with rows a, b and c
        // where a and c are selected, count is 2, both are added, and the toast shows the
        // added_white_list text with "2".
        if (items != null && (size = items.size()) > 0) {
            for (int i = 0; i < size; i++) {
                WhiteListItem item = items.get(i);
                if (item.selected) {
                    addedPackages.add(item.packageName);
                    ++count;
                    BoostWhitelistManager.addUserWhiteApp(
                            getApplicationContext(), item.packageName);
                }
            }
        }
        if (count > 0) {
            String summary = String.format(Locale.US,
                    getString(R.string.added_white_list), String.valueOf(count));
            DialogUtils.showToast(getApplicationContext(), (CharSequence) summary);
        }
        // RESULT_OK is returned even when nothing was selected; only then is "AddedList" left out.
        Intent intent = new Intent();
        if (addedPackages != null && addedPackages.size() > 0) {
            intent.putStringArrayListExtra("AddedList", addedPackages);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: selecting two rows and then clearing one leaves selectedCount at 1. The summary
        // shows x_selected with "1" and the button stays enabled and visible. Clearing the last
        // one hides the button and brings back the "select one at least" text.
        WhiteListItem item = items.get(position);
        if (item != null) {
            if (item.selected) {
                --selectedCount;
                item.selected = false;
            } else {
                ++selectedCount;
                item.selected = true;
            }
            whiteListAdapter.notifyDataSetChanged();
        }
        setPerformEnabled(selectedCount > 0);
        if (selectedCount > 0) {
            String summary = String.format(Locale.US,
                    getString(R.string.x_selected), String.valueOf(selectedCount));
            summaryText.setText(summary);
        } else {
            summaryText.setText(getString(R.string.select_one_at_least));
        }
    }

    /**
     * Linear scan using pkgName.equals, so pkgName must be non-null while null entries in the list
     * are simply skipped.
     */
    private static boolean containsPackage(List<String> list, String pkgName) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String pkg = list.get(i);
            if (pkgName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final List<WhiteListItem> queryItems() {
        List<WhiteListItem> sysAppList = new ArrayList<WhiteListItem>();
        List<WhiteListItem> userAppList = new ArrayList<WhiteListItem>();
        List<PackageInfo> appList = PackageUtils.getInstalledPackages(getApplicationContext());
        List<String> whitelist = BoostWhitelistManager
                .getUserWhiteApps(getApplicationContext());
        // Without an ActivityManager nothing is scanned, so the empty list that is returned puts
        // the screen into its empty state.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningList =
                    activityManager.getRunningAppProcesses();
            if (appList != null && appList.size() > 0) {
                int size = appList.size();
                for (int i = 0; i < size; i++) {
                    PackageInfo pkg = appList.get(i);
                    getProcessCount(runningList, pkg.packageName);
                    if (getApplicationContext().getPackageName().equals(
                            pkg.packageName)) {
                        continue;
                    }
                    if (containsPackage(whitelist, pkg.packageName)) {
                        continue;
                    }
                    WhiteListItem item = new WhiteListItem();
                    item.packageName = pkg.packageName;
                    item.selected = false;
                    // Apps with the system flag or the updated-system flag both count as system
                    // apps, so they go after the user apps.
                    boolean isSystemApp = ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    boolean isUpdateSystemApp = ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                    if (isSystemApp || isUpdateSystemApp) {
                        sysAppList.add(item);
                    } else {
                        userAppList.add(item);
                    }
                }
            }
        }
        // User apps come first, then system apps, and each group keeps the order in which
        // getInstalledPackages returned it.
        List<WhiteListItem> output = new ArrayList<WhiteListItem>();
        output.addAll(userAppList);
        output.addAll(sysAppList);
        return output;
    }

    /**
     * Returns the length of pkgList for the first running process whose list contains pkgName, or
     * 1 when no process does. Example: if a process lists packages a and b, asking for b returns
     * 2. The list must not be null.
     */
    private static int getProcessCount(List<ActivityManager.RunningAppProcessInfo> runningList, String pkgName) {
        int procCount = 1;
        int size = runningList.size();
        for (int j = 0; j < size; j++) {
            ActivityManager.RunningAppProcessInfo proc = runningList.get(j);
            if (proc != null) {
                String[] pkgNameList = proc.pkgList;
                int pkgCount = pkgNameList.length;
                for (int i = 0; i < pkgCount; i++) {
                    if (pkgNameList[i].equals(pkgName)) {
                        return pkgCount;
                    }
                }
            }
        }
        return procCount;
    }

    @Override
    public final void onItemCountChanged(int count) {
        // With no rows, only the centred empty text is shown. With rows, the tips text, arrow and
        // add button appear and the perform button is hidden again, which undoes the base class's
        // setPerformButtonVisible(true) until a row is selected.
        if (count == 0) {
            emptyCenterText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            emptyCenterText.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            setPerformVisible(false);
        }
    }
}
