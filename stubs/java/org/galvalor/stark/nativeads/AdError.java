package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK: why an ad did not load.
 */
public enum AdError {
    NETWORK_NO_FILL
}
