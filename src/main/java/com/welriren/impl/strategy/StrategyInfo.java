/*
 * Parses a strategy server response into a validity flag, an id and a set of time strings. The
 * constructor checks the status, reads body.service_21, and builds the id from group_id and
 * plan_id. It then splits the first config's validtime on commas. valid becomes true only when
 * every step completes; an early return or a caught exception leaves it false.
 */
package com.welriren.impl.strategy;

import com.welriren.LogUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Strategy result.
 */
public final class StrategyInfo {
    /**
     * Json data is valid.
     */
    public boolean valid = false;
    /**
     * strategy id,  21_g_p
     */
    public String strategyId;
    /**
     * Entries of the "validtime" field.
     */
    public Set<String> validTimes;

    public StrategyInfo(String json) {
        try {
            // Null or empty input leaves the object invalid without attempting to parse.
            if(json == null || "".equals(json)) {
                LogUtil.out("wtr", "Strategy info is empty");
                return;//Do not valid;
            }

            JSONObject result = new JSONObject(json);

            final int status = result.optInt("status");
            // optInt yields 0 when status is absent, so a missing status is treated like any
            // non-200 status.
            if (status != 200) {
                LogUtil.out("wtr", "Get StrategyInfo Error status:" + status);
                return;//Do not valid;
            }

            JSONObject bodyObj = result.optJSONObject("body");
            // optJSONObject returns null for a missing key, so a missing body or service_21 raises
            // an exception at the next access; the catch below then leaves the object invalid.
            JSONObject serviceObj = bodyObj.optJSONObject("service_21");

            // some ID
            final int groupId = serviceObj.optInt("group_id");
            // Missing ids default to 0 through optInt.
            final int planId = serviceObj.optInt("plan_id");

            // config object is array, we use first config
            JSONArray configArray = serviceObj.optJSONArray("configs");
            // A missing configs array is null, so this length check throws and the catch below
            // handles it.
            if (configArray.length() == 0) {
                LogUtil.out("wtr", "strategy config empty");
                return;//Do not valid;
            }
            // Only the first config is read; with group_id 5 and plan_id 7, the id built below is
            // "21_5_7".
            JSONObject confObj = configArray.getJSONObject(0);
            confObj.optInt("config_id");

            // for union strategyID, format: 21_g_p
            this.strategyId = new StringBuilder().append(21).append('_').append(groupId).append('_').append(planId).toString();
            confObj.optInt("islocal");// can be ignored
            // The set is created even when validtime is empty, so a valid result never has a null
            // set. Repeated entries such as "a,a" collapse to one.
            this.validTimes = new HashSet<>();
            String s = confObj.optString("validtime");
            if (s != null && !"".equals(s)) {
                for (String t : confObj.optString("validtime").split(",")) {
                    this.validTimes.add(t);
                }
            }

            this.valid = true;
        }catch(Exception e){
            LogUtil.out("wtr", e.toString());
        }
    }

}
