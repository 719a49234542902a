package com.selritec.cache.scan;

import android.content.Context;

/**
 * Where long cache-clean tasks would be kept between runs. No code of this app queues such a
 * task, so there is nothing to write.
 */
public final class LongCacheTaskStore {

    public static void save(Context context) {
    }
}
