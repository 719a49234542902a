package com.selritec.cache;

import com.selritec.cache.adapter.AppCleanDetailListAdapter;

/**
 * A selection change in the adapter: the list, the delete button and select-all are refreshed on
 * the main thread.
 */
final class AppCleanDetailListActivity$3 implements AppCleanDetailListAdapter.OnSelectionChangedListener {
    final AppCleanDetailListActivity activity;

    AppCleanDetailListActivity$3(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged() {
        if (activity.uiHandler != null) {
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
