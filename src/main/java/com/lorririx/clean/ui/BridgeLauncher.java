/*
 * Static helpers that start GobackBridgeActivity or HomeActivity in a fresh task kept out of
 * recents, and skip the launch entirely while CallStateMonitor reports the phone ringing.
 * FLAG_ACTIVITY_NEW_TASK lets them be called from a non-activity context, such as the overlay
 * views, and FLAG_ACTIVITY_CLEAR_TASK clears any existing task for the activity before it starts.
 */
package com.lorririx.clean.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorririx.clean.telephony.CallStateMonitor;

public final class BridgeLauncher {

    public static void startGobackBridge(Context context) {
        if (!CallStateMonitor.getInstance(context).isRinging()) {
            Intent i = new Intent(context, GobackBridgeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }

    public static void startGobackBridgeWithComponent(Context c, ComponentName component, Bundle extras) {
        if (!CallStateMonitor.getInstance(c).isRinging()) {
            Intent i = new Intent(c, GobackBridgeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtras(extras);
            // The component is passed as its flattened string under "component"; because it is set
            // after putExtras, it replaces any same-named key in the extras.
            i.putExtra("component", component.flattenToString());
            c.startActivity(i);
        }
    }

    public static void startHomeRestart(Context context) {
        if (!CallStateMonitor.getInstance(context).isRinging()) {
            Intent i = new Intent(context, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("restart", true);
            context.startActivity(i);
        }
    }
}
