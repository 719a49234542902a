package com.android.commonlib.tracker;

/**
 * Size updates of a running count: each change, then the final size.
 */
public final class SizeTracker {

    public interface Listener {
        void onSizeChanged(long size);

        void onSizeFinished(long size);
    }
}
