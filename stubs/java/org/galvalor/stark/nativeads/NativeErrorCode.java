package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK's adapter errors.
 */
public enum NativeErrorCode {
    NETWORK_TIMEOUT, NETWORK_NO_FILL, IMAGE_DOWNLOAD_FAILURE, CONNECTION_ERROR, IMAGE_URL_EMPTY,
    NO_APPKEY, DUPLICATE_AD, SERVER_ERROR, UNSPECIFIED
}
