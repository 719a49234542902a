package org.alex.analytics.core.logging;

/**
 * Stand-in for the analytics SDK's logger base: its tag and upload policy (an ordinal).
 */
public abstract class BaseLogger {
    public final String tag;
    public int policy;

    protected BaseLogger(String tag) {
        this.tag = tag;
    }
}
