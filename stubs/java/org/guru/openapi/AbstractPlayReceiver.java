package org.guru.openapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the maker's update library (not here): the receiver of the store's install referrer. */
public abstract class AbstractPlayReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        handleReceive(intent, context);
    }

    protected abstract void handleReceive(Intent intent, Context context);
}
