package com.welriren;

/**
 * Stand-in for the ad SDK's load errors.
 */
public enum AdError {
    NO_NETWORK, NO_OFFERS, NO_MATERIAL, NO_APPKEY, ADDISPLAYSTYLE_REQUIRED, SERVER_ERROR, ALL_ADS_COMSUMED
}
