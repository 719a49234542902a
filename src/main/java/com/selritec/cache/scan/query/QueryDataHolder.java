package com.selritec.cache.scan.query;

import android.content.Context;

import com.selritec.cache.scan.FetchResult;

/**
 * Rules fetched from the rule server and waiting for DataSaveService to write them to the local
 * copy. They wait in memory only, so there is nothing more to load.
 */
public final class QueryDataHolder {
    public static volatile FetchResult pendingData;

    public static void load(Context context) {
    }
}
