package org.alex.analytics;

import java.util.List;

/**
 * Stand-in for the analytics SDK's config base: what the app tells the SDK about itself.
 */
public abstract class BaseAnalyticsConfig {
    public abstract String getClientVersion();

    public abstract String getServerUrl();

    public abstract String getExtraInfo();

    public abstract String getChannelId();

    public abstract String getClientId();

    public abstract int getVersionCode();

    public abstract List<String> getTags();
}
