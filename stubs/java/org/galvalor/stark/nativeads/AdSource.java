package org.galvalor.stark.nativeads;

/** Stand-in for the native-ad SDK: the network an ad comes from. */
public enum AdSource {
    FACEBOOK_NATIVE, ADMOB_NATIVE, MOPUB_NATIVE, APP_LOVIN_NATIVE, MY_TARGET_NATIVE, UNION_RECOMMEND_NATIVE
}
