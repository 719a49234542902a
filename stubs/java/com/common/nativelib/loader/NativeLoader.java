package com.common.nativelib.loader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's native library loader (not here): loads the 7z library when the phone
 * has it; without it the native call that follows fails.
 */
public final class NativeLoader {

    public static void loadLibrary(Context context) {
        try {
            System.loadLibrary("un7z");
        } catch (UnsatisfiedLinkError e) {
            Log.w("NativeLoader", "no native 7z library");
        }
    }
}
