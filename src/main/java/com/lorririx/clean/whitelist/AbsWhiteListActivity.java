/*
 * Base screen for lists of whitelist apps. onCreate inflates a shared layout, lets the subclass
 * set its texts and icon through the WhiteListCallbacks hooks, and starts an AsyncTask that calls
 * the subclass's queryItems off the UI thread. onPostExecute copies the result into items and the
 * adapter, then switches between the list state and the empty state and reports the count through
 * onItemCountChanged. The back, add, right and perform buttons share one busy flag that a Handler
 * clears 400 ms after each tap.
 */
package com.lorririx.clean.whitelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract white list activity.
 *
 */
public abstract class AbsWhiteListActivity extends ProcessBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, WhiteListCallbacks {

    protected ListView listView;

    /**
     * Holds the rows from the last successful load, and subclasses read and change it directly.
     * Positions in the list match the ListView positions.
     */
    protected List<WhiteListItem> items = new ArrayList<WhiteListItem>();

    protected WhiteListAdapter whiteListAdapter;

    protected View loadingView;

    protected View emptyLayout;

    protected TextView emptyCenterText;

    protected ImageView arrowIcon;

    protected ImageView addButton;

    protected TextView emptyText;

    protected TextView summaryText;

    protected TextView titleText;

    protected TextView performButton;

    protected LoadItemsTask loadTask;

    /**
     * Set on an accepted button tap and cleared by handler message 0, so taps inside the 400 ms
     * window are dropped.
     */
    public boolean busy;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    busy = false;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_white_list_activity);

        listView = (ListView) findViewById(R.id.listView_white);
        loadingView = findViewById(R.id.loading_view);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyCenterText = (TextView) findViewById(R.id.white_list_empty_text_center);
        arrowIcon = (ImageView) findViewById(R.id.white_list_arrow);
        addButton = (ImageView) findViewById(R.id.white_list_add_btn);
        emptyText = (TextView) findViewById(R.id.empty_view);
        summaryText = (TextView) findViewById(R.id.white_list_summary);
        titleText = (TextView) findViewById(R.id.title);
        performButton = (TextView) findViewById(R.id.btn_perform);

        addButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        performButton.setOnClickListener(this);

        ImageView emptyIcon = (ImageView) findViewById(R.id.right_btn_image);
        // The subclass fills the title, perform button, empty text and summary here, before the
        // load starts.
        setFirstLine(titleText);
        setSecondLine(performButton);
        setThirdLine(emptyText);
        setFourthLine(summaryText);
        showEmptyIcon(emptyIcon);

        // setPerformEnabled(false) already hides the button; the explicit hide that follows leaves
        // it hidden as well.
        setPerformEnabled(false);
        setPerformVisible(false);
        whiteListAdapter = new WhiteListAdapter(getApplicationContext(), items);
        listView.setAdapter(whiteListAdapter);
        listView.setOnItemClickListener(this);
        // Until the adapter has rows, the ListView shows the loading view in place of the list.
        listView.setEmptyView(loadingView);
        loadWhiteList();
    }

    /**
     * Enabling also shows the button and disabling also hides it, so a disabled button is never
     * visible.
     */
    public final void setPerformEnabled(boolean enable) {
        performButton.setEnabled(enable);
        setPerformVisible(enable);
    }

    public final void setPerformVisible(boolean visible) {
        performButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each branch runs only when busy is false, then schedules the release. Example: two taps
        // on back 100 ms apart call onCancel only once.
        switch (v.getId()) {
            case R.id.back:
                if (!busy) {
                    busy = true;
                    onCancel();
                    releaseBusyDelayed();
                }
                break;
            case R.id.white_list_add_btn:
                Statistics.recordEvent(10159);
                // falls through: the add button also opens the add page
            case R.id.right_btn:
                if (!busy) {
                    busy = true;
                    openAddPage();
                    releaseBusyDelayed();
                }
                break;
            case R.id.btn_perform:
                if (!busy) {
                    busy = true;
                    onBottomButtonClick();
                    releaseBusyDelayed();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load that is still running, so the task does not change views on a destroyed
        // activity.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    /**
     * Runs on the AsyncTask background thread, so implementations must not touch views.
     */
    protected abstract List<WhiteListItem> queryItems();

    public final void setPerformButtonVisible(boolean visible) {
        performButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears any queued release before queuing a new one, so busy clears 400 ms after the latest
     * accepted tap.
     */
    public final void releaseBusyDelayed() {
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 400);
    }

    /**
     * An AsyncTask instance can run only once, so every reload builds a new task after cancelling
     * any running one.
     */
    public final void loadWhiteList() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new LoadItemsTask();
        loadTask.execute();
    }

    /**
     * Hook for subclasses, called after each load with the number of rows, or 0 for an empty, null
     * or cancelled result.
     */
    public void onItemCountChanged(int count) {

    }

    final class LoadItemsTask extends AsyncTask<Void, Void, List<WhiteListItem>> {
        @Override
        protected final List<WhiteListItem> doInBackground(Void... params) {
            return queryItems();
        }

        @Override
        protected final void onPostExecute(List<WhiteListItem> result) {
            super.onPostExecute(result);
            // Null, empty and cancelled results all take the empty branch, which hides the loading
            // view and shows the empty layout.
            if (result != null && !result.isEmpty() && !isCancelled()) {
                items.clear();
                items.addAll(result);
                whiteListAdapter.items.clear();
                whiteListAdapter.items.addAll(new ArrayList<WhiteListItem>(result));
                whiteListAdapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                summaryText.setVisibility(View.VISIBLE);
                setPerformButtonVisible(true);
                onItemCountChanged(result.size());
            } else {
                onItemCountChanged(0);
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the summary still takes up its space in the
                // layout.
                summaryText.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

}
