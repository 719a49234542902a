package org.alex.analytics;

/**
 * Stand-in for the analytics SDK's entry: its upload policies.
 */
public final class Analytics {

    public enum UploadPolicy {
        AUTO, EXPLICIT_ONLY
    }
}
