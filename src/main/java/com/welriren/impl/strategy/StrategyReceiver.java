/*
 * Broadcast receiver registered by StrategyAlarm. On the strategy-task action it calls onTick on
 * every listener in its owner's set. Other actions are only logged.
 */
package com.welriren.impl.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welriren.LogUtil;

/**
 * Time ticker receiver.
 */
final class StrategyReceiver extends BroadcastReceiver {
    private StrategyAlarm owner;

    StrategyReceiver(StrategyAlarm owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.out("wtr", "action:" + action);
        if ("com.action.alarm.TimeTicker.StrategyTask".equals(action)) {
            LogUtil.out("wtr", "Receive TaskAlerm broadcast");
            // The listeners live in a HashSet, so the order in which they are called is
            // unspecified.
            for (StrategyAlarm.StrategyListener listener : this.owner.listeners) {
                listener.onTick();
            }
        }
    }
}
