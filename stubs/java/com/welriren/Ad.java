package com.welriren;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's offer. No ad ever fills here, so none is made.
 */
public interface Ad {
    String getName();

    String getDescription();

    String getAdCallToAction();

    String getIcon();

    /** Creative size to image addresses. */
    Map<String, List<String>> getCreatives();
}
