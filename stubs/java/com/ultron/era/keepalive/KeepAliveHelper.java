package com.ultron.era.keepalive;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the keep-alive SDK: records the holds that screens take by hashCode while they
 * are visible; nothing here keeps the process alive.
 */
public final class KeepAliveHelper {

    private static final Set<Integer> holds = new HashSet<Integer>();

    public static synchronized void acquire(Context context, Integer key) {
        holds.add(key);
    }

    public static synchronized void release(Context context, int key) {
        holds.remove(key);
    }
}
