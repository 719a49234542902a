package com.dispatch;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's event dispatch library (not here): the install event goes to the log. */
public final class PlayEventDispatcher {

    public static void dispatch(Context context) {
        Log.i("PlayEventDispatcher", "install referrer received");
    }
}
