package com.selritec.cache;

import com.selritec.cache.adapter.AppCleanDetailListAdapter;

/**
 * A selection change in the adapter: the list, the delete button and select-all are refreshed on
 * the main thread.
 */
final class DetailSelectionListener implements AppCleanDetailListAdapter.OnSelectionChangedListener {
    final AppCleanDetailListActivity activity;

    DetailSelectionListener(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged() {
        if (activity.uiHandler != null) {
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
