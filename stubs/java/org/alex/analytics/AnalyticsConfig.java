package org.alex.analytics;

/**
 * Stand-in for the analytics SDK's upload limits: over 50 records, or 2 hours since a good
 * upload, or 10 minutes since a failed one, a batch uploads.
 */
public final class AnalyticsConfig {

    public static final Value MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE = new Value(50);
    public static final Value MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE = new Value(2 * 3600000L);
    public static final Value MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE = new Value(600000L);

    public static final class Value {
        private final long value;

        Value(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
