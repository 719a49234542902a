package org.stats.report;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the statistics upload SDK: a reported item goes to the log.
 */
public final class ConfigStore {

    private static ConfigStore instance;

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void put(String key, JSONObject item) {
        Log.i("ConfigStore", key + " " + item);
    }
}
