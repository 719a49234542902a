package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK's ad networks that an adapter names.
 */
public enum AdNetwork {
    BAT_NATIVE
}
