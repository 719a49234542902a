package org.guru.play;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the maker's update library (not here): keeps the store's install referrer. */
public final class PlayIntentHandler {

    public static void handle(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("guru", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
        }
    }
}
