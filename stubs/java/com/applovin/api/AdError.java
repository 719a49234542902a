package com.applovin.api;

/**
 * Stand-in for the ad server client's errors: a to e are the server's codes -2 to -6, g any
 * other.
 */
public enum AdError {
    a, b, c, d, e, g
}
