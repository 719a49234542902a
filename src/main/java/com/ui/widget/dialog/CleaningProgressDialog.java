/*
 * Shows a delete run's progress in a dialog that the back key does not cancel. A caller starts a
 * run with setTotalCount, then reports counts through setProgress. Each report calls the
 * listener's onSizeChanged, redraws the bar and size text, and the first report reaching the total
 * stops the run and calls onFinish. Values set before onCreate are held in fields and drawn by the
 * refresh at the end of onCreate. The stop button only calls the listener's onStop; stop() is what
 * blocks later reports.
 */
package com.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririx.clean.R;

/**
 * Progress of a delete: files done of the total, the size freed of the total size, and a stop
 * button. It tells its listener of each step's size and when the last file is done.
 */
public class CleaningProgressDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onStop();

        void onFinish();

        void onSizeChanged(long totalSize);
    }

    private Listener listener;
    private int totalCount;
    private int progress;
    private boolean stopped;
    private CharSequence totalSizeText = "";
    private CharSequence deletedSizeText = "";
    private ProgressBar progressBar;
    private TextView sizeText;

    public CleaningProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTotalSizeText(String text) {
        totalSizeText = text;
        refresh();
    }

    public void setDeletedSizeText(String text) {
        deletedSizeText = text;
        refresh();
    }

    /** Starts a new run of this many files. */
    public void setTotalCount(int count) {
        totalCount = count;
        progress = 0;
        stopped = false;
        deletedSizeText = "";
        refresh();
    }

    /**
     * Ignored once stopped, whether by stop() or by an earlier finish. onSizeChanged always
     * receives -1 here, never an actual size.
     */
    public void setProgress(int count, boolean animate) {
        if (stopped) {
            return;
        }
        progress = count;
        if (listener != null) {
            listener.onSizeChanged(-1);
        }
        refresh();
        // Finishing needs a listener: with none set, reaching the total neither stops nor
        // finishes, so later calls keep updating the bar. With a listener and a total of 5, count
        // 5 calls onFinish once and a later count 6 is dropped.
        if (progress >= totalCount && listener != null) {
            stopped = true;
            listener.onFinish();
        }
    }

    public void stop() {
        stopped = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cleaning_progress);
        progressBar = (ProgressBar) findViewById(R.id.cleaning_dialog_progress);
        sizeText = (TextView) findViewById(R.id.cleaning_dialog_size);
        findViewById(R.id.cleaning_dialog_stop).setOnClickListener(this);
        refresh();
    }

    private void refresh() {
        if (progressBar != null) {
            // The max is kept at least 1 so a total of 0 still gives a valid bar; a total of 0
            // also means the first setProgress(0) already finishes.
            progressBar.setMax(Math.max(totalCount, 1));
            progressBar.setProgress(progress);
            sizeText.setText(deletedSizeText + " / " + totalSizeText);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onStop();
        }
    }
}
