package org.alex.analytics;

/**
 * Stand-in for the analytics SDK's agent: its upload strategies.
 */
public final class AnalyticsAgent {

    public enum UploadStrategy {
        AUTO, EXPLICIT_ONLY
    }
}
