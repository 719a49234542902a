package com.selritec.host.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache module's bridge to its host app. Screens register with it from create to destroy.
 */
public final class Analytics {

    private static final Analytics instance = new Analytics();

    private final List<Object> registered = new ArrayList<Object>();

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * Registers a screen of the module; {@code sticky} keeps it until it unregisters itself.
     */
    public synchronized void register(Object screen, boolean sticky) {
        if (!registered.contains(screen)) {
            registered.add(screen);
        }
    }

    public synchronized void unregister(Object screen) {
        registered.remove(screen);
    }
}
