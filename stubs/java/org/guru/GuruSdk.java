package org.guru;

import org.guru.openapi.AbstractGuruLibOperator;

/**
 * Stand-in for the maker's update library (not here): the one instance the app starts with its
 * options and its operator.
 */
public final class GuruSdk {

    private static final GuruSdk instance = new GuruSdk();

    public GuruOptions options;
    public AbstractGuruLibOperator libOperator;

    public static GuruSdk getInstance() {
        return instance;
    }

    public static void init(GuruOptions options, AbstractGuruLibOperator operator) {
        instance.options = options;
        instance.libOperator = operator;
        operator.start();
    }
}
