/*
 * Builds the query parameters for the cleaning-rule server from one shared instance: the device's
 * language code and, when the package manager answers, the app's version code.
 */
package com.selritec.cache.upload;

import android.content.Context;

import com.selritec.common.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/** What the cleaning-rule server is told with each question: the language and the app's version. */
public final class CleanerConfig {

    private static final CleanerConfig instance = new CleanerConfig();

    public static CleanerConfig getInstance() {
        return instance;
    }

    public Map<String, String> getParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lang", DeviceInfo.getLanguage());
        try {
            // A failed lookup drops only the "ver" entry, and the map still carries "lang".
            params.put("ver", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception ignored) {
        }
        return params;
    }
}
