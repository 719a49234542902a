package org.guru.openapi;

/** Stand-in for the maker's update library (not here): told of each file the server delivers. */
public abstract class FileUpdateCallback {

    protected abstract void onFileUpdated(String name);
}
