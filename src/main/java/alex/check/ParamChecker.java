/*
 * Validates analytics event parameters before use: isValidParams checks the event id, then passes
 * each Bundle key through checkParamKey and checkParamValue and stops at the first failure. Value
 * checks can rewrite an over-long string in the passed Bundle and report to ErrorReporter, so the
 * caller's Bundle may change even when the result is true.
 */
package alex.check;

import alex.core.AnalyticsEvent;
import alex.core.ErrorReporter;
import alex.error.Logger;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Set;

public final class ParamChecker {
    public static boolean hasEmptyName(AnalyticsEvent event) {
        return TextUtils.isEmpty(event.getName());
    }

    private static SparseArray<String> errorMessages = new SparseArray<>();

    public static void prepare() {
    }

    /**
     * Rejects ids that are zero, negative or even, so 4 gives false and 7 with a null Bundle gives
     * true; more than 60 keys also fails.
     */
    public static boolean isValidParams(int eventId, Bundle params) {
        if (eventId <= 0 || eventId % 2 == 0) return false;
        if (params == null) return true;

        Set<String> keys = params.keySet();
        int size = keys.size();

        if (size > 60) return false;

        // 这两个事件允许更长的文本值
        boolean ockSupportedEvent = eventId == 67298165 || eventId == 67304821;
        for (String key : keys) {
            Object value = params.get(key);

            if (!(checkParamKey(String.valueOf(eventId), key)
                  && checkParamValue(params, key, value, ockSupportedEvent))) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkParamKey(String eventId, String key) {
        if (TextUtils.isEmpty(key)) return false; // key couldn't be null or empty
        // key的长度不能超过60
        if (key.length() > 60) {
            // An over-long key throws Logger instead of returning false, so the caller sees an
            // exception rather than a false result.
            throw new Logger(eventId + " parameter key \"" + key
                                   + "\" length can not greater than 60,  current is " + key.length());
        }
        // key不能以数字和特殊字符开头
        // xy$123合格
        if (key.matches("[^a-zA-Z$]+.*")) return false;
        // key中不能包含空白字符
        return !key.matches(".*\\s.*");
    }

    /**
     * Only Number, String, Boolean or null values pass, and strings are never rejected: 1500 chars
     * on a normal event becomes "AA_error_code_2_1500" and the method still returns true.
     */
    private static boolean checkParamValue(Bundle params, String key, Object value, boolean longTextSupported) {
        if (value != null) {
            if (!(value instanceof Number || value instanceof String || value instanceof Boolean)) return false;
            if (value instanceof String) {
                // 普通事件的value长度不能超过1024, 允许长文本的事件不能超过10K
                String sValue = (String) value;
                int length = sValue.length();

                if (longTextSupported ? length > 10 * 1024 : length > 1024) {
                    ErrorReporter.report(2);
                    //如果超长使用错误码替换
                    String corruptedValue = "AA_error_code_2_" + length;
                    params.putString(key, corruptedValue);
                } else if (!longTextSupported && length > 512) {
                    ErrorReporter.report(1);
                }
            }
        }

        return true;
    }
}
