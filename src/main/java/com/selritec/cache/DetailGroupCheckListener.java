/*
 * Turns a group checkbox tap into message 2 for the adapter's handler, carrying the group position
 * and the new checked state, which is the inverse of the isExpanded argument. Taps are dropped
 * while a delete is in progress or when the adapter or its handler is gone.
 */
package com.selritec.cache;

import android.os.Bundle;
import android.os.Message;

import com.selritec.cache.adapter.AppCleanDetailListAdapter;
import com.selritec.cache.item.detail.GroupCheckListener;

final class DetailGroupCheckListener implements GroupCheckListener {
    final AppCleanDetailListActivity activity;

    DetailGroupCheckListener(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupCheckChanged(int groupPosition, boolean isExpanded) {
        if (!activity.deleting && activity.adapter != null) {
            AppCleanDetailListAdapter adapter = activity.adapter;
            boolean checked = !isExpanded;
            if (adapter.handler != null) {
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("extra_group_position", groupPosition);
                bundle.putBoolean("extra_checked", checked);
                message.setData(bundle);
                adapter.handler.sendMessage(message);
            }
        }
    }
}
