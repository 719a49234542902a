package com.titan.binder.mgr;

import android.content.Context;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the binder registry library: binders registered by name, in this process.
 */
public final class BinderManager {

    private static final Map<String, IBinder> binders = new HashMap<String, IBinder>();

    public static synchronized void addBinder(String name, IBinder binder) {
        binders.put(name, binder);
    }

    public static synchronized IBinder getBinder(Context context, String name) {
        return binders.get(name);
    }
}
