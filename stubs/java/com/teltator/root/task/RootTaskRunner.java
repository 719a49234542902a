package com.teltator.root.task;

import android.content.Context;

/**
 * Stand-in for the root SDK's request task: this phone has no root, so the request ends at once,
 * ungranted.
 */
public final class RootTaskRunner {

    public interface Callback {
        void onComplete();
    }

    public RootTaskRunner(Context context) {
    }

    public void applyRoot(Callback callback) {
        callback.onComplete();
    }
}
