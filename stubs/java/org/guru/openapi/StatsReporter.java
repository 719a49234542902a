package org.guru.openapi;

/** Stand-in for the maker's update library (not here): where it reports its events. */
public abstract class StatsReporter {

    protected abstract void onEvent(int code);
}
