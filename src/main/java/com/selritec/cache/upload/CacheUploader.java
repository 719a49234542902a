/*
 * Sends scan paths to the server URL given by Analytics and reports whether the server accepted
 * them. The request is one JSON object. It holds the package name under "u" and, under "o", one
 * entry per map key with the key under "rr" and its path list under "rs". Extra fields follow. The
 * response must be JSON carrying an integer "y".
 */
package com.selritec.cache.upload;

import com.selritec.host.api.Analytics;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheUploader {

    private static final String K_LOCATION = "u";

    private static final String K_RESULTS = "o";

    private static final String K_PACKAGE = "rr";

    private static final String K_PATHS = "rs";

    private static final String K_RES_CODE = "y";


    /**
     * Returns true only when "y" is 0. A response that is not JSON, or that lacks an integer "y",
     * makes the JSON parser throw to the caller; paths must not be null.
     */
    public static boolean upload(Map<String, List<String>> paths, String pkgName, Map<String, String> extBody) throws Exception {
        HttpClient httpClient = HttpClient.getInstance();

        // Build path array.
        JSONObject jsonRequest = new JSONObject();
        JSONArray jsonArrayResults = new JSONArray();

        Set<String> keySet = paths.keySet();
        for (String key : keySet) {
            List<String> pathList = paths.get(key);
            JSONArray jsonArrayPaths = new JSONArray(pathList);

            JSONObject jObj = new JSONObject();
            jObj.put(K_PACKAGE, key);
            jObj.put(K_PATHS, jsonArrayPaths);

            jsonArrayResults.put(jObj);
        }

        jsonRequest.put(K_LOCATION, pkgName);
        jsonRequest.put(K_RESULTS, jsonArrayResults);

        // Extras are put after "u" and "o", so an extra with either name overwrites it; null
        // values are sent as empty strings.
        if (extBody != null) {
            keySet = extBody.keySet();
            for (String key : keySet) {
                String value = extBody.get(key);
                jsonRequest.put(key, value != null ? value : "");
            }
        }

        String reqBody = jsonRequest.toString();
        Analytics analytics = Analytics.getInstance();
        String url = analytics.getServerUrl();

        Request.Builder builder = new Request.Builder().url(url);
        builder.body = reqBody;
        String jsonResponse = httpClient.send(builder.build());

        JSONObject jsonResponsse = new JSONObject(jsonResponse);
        int resultCode = jsonResponsse.getInt(K_RES_CODE);
        return (resultCode == 0);
    }
}
