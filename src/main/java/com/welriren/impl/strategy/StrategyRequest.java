package com.welriren.impl.strategy;

/**
 * Request strategy specificate entity
 */
public final class StrategyRequest {
    public String appKey;
    public int requestType;
    public boolean statusFlag;
    /**
     * IDs of the requested data, joined with commas by joinIds().
     */
    String[] ids;

    public StrategyRequest(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Example: {"21"} gives "21" and {"a","b"} gives "a,b". Null or empty ids give "".
     */
    public final String joinIds() {
        StringBuilder builder = new StringBuilder();
        if(ids != null && ids.length > 0) {
            for (String val : ids) {
                builder.append(',').append(val);
            }
            // drop the leading comma
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }
}
