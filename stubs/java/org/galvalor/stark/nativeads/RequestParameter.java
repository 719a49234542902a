package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK's request handed to an adapter.
 */
public class RequestParameter {
    public String placementId;
    public int adCount;
    public boolean preloadIcon;
    public boolean preloadMainImage;
    public long timeout;
    public boolean preloadDisabled;

    public boolean isPreloadDisabled() {
        return preloadDisabled;
    }
}
