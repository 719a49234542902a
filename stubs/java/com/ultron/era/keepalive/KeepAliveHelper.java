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

    public static void register(Context context, Integer key) {
        acquire(context, key);
    }

    public static void unregister(Context context, int key) {
        release(context, key);
    }

    public static void start(Context context) {
    }

    /** Before the app opens a system screen; nothing to hold here. */
    public static void keepAlive(Context context) {
    }

    /** The hold of key ends, so the process may be ended. */
    public static synchronized void killProcess(Integer key) {
        holds.remove(key);
    }

    public static void killProcess(Integer key, String packageName) {
        killProcess(key);
    }

    /** An ad screen is up: hold the process while it shows. */
    public static synchronized void onAdShown(Integer key) {
        holds.add(key);
    }

    public static void onAdClosed(Integer key, String packageName) {
        killProcess(key);
    }

    /** A screen of the app is up: hold the process while it shows. */
    public static synchronized void register(Integer key) {
        holds.add(key);
    }

    public static void unregister(int key, String packageName) {
        killProcess(key);
    }
}
