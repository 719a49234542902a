/*
 * Wraps JSONObject.put so callers get a success flag instead of a JSONException, for example on a
 * null key.
 */
package com.lorririx.clean.helper;

import org.json.JSONObject;

public final class JsonUtils {

    public static boolean putJsonSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
