/*
 * Final class with no members; it defines nothing to call.
 */
package com.applovin.api;

public final class EmptyCallbacks {
}
