package com.sellelia.aar.applock.share;

import java.util.HashSet;
import java.util.Set;

/**
 * Locked apps that the user has just unlocked; they stay open until the relock rule (after the
 * app is left, or after the screen goes off) locks them again.
 */
public final class UnlockedAppStore {

    private static final Set<String> unlocked = new HashSet<String>();

    public static synchronized void markUnlocked(String packageName) {
        if (packageName != null) {
            unlocked.add(packageName);
        }
    }

    public static synchronized boolean isUnlocked(String packageName) {
        return unlocked.contains(packageName);
    }

    public static synchronized void relock(String packageName) {
        unlocked.remove(packageName);
    }

    public static synchronized void relockAll() {
        unlocked.clear();
    }
}
