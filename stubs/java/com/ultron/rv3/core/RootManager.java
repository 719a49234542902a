package com.ultron.rv3.core;

/**
 * Stand-in for the root SDK's manager: this phone has no root, so it has nothing to do.
 */
public final class RootManager {
}
