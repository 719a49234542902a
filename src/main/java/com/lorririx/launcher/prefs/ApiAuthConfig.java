/*
 * Holds one shared PropConfig loaded from api_auth.prop. getInstance creates it lazily under the
 * class lock, and resetInstance replaces it with a freshly read copy.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

public class ApiAuthConfig extends PropConfig {

    private static ApiAuthConfig instance = null;
    public static final String CONFIG_NAME = "api_auth.prop";

    public static boolean isConfigName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    private ApiAuthConfig(Context context) {
        super(context, CONFIG_NAME);
    }

    /**
     * Only the first caller's context is stored. Later contexts are ignored until resetInstance
     * runs.
     */
    public static ApiAuthConfig getInstance(Context context) {
        synchronized (ApiAuthConfig.class) {
            if (ApiAuthConfig.instance == null) {
                ApiAuthConfig.instance = new ApiAuthConfig(context);
            }
        }
        return ApiAuthConfig.instance;
    }

    /**
     * Rereads the file; instances handed out earlier keep their old values.
     */
    public static void resetInstance(Context context) {
        synchronized (ApiAuthConfig.class) {
            ApiAuthConfig.instance = new ApiAuthConfig(context);
        }
    }

}
