/*
 * Holds the process's current strategy and keeps it fresh. ensureRegistered creates the singleton
 * and adds its StrategyRefresher to StrategyAlarm's listeners. getInfo lazily parses the strategy
 * last saved in preferences. StrategyResultCallback saves each fetched response with its save time
 * and replaces the in-memory StrategyInfo. The refresher reads that save time to throttle its
 * requests and builds its RequestData through this class.
 */
package com.welriren.impl.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.welriren.LogUtil;
import com.welriren.impl.net.HttpCallback;
import com.welriren.impl.net.RequestParams;

import java.util.Map;

/**
 * Strategy manager.
 */
public final class StrategyManager {

    /**
     * Package-private because StrategyRefresher reads it directly to create the result callback.
     */
    static StrategyManager instance;

    StrategyInfo info;

    Context appContext;

    private StrategyManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Field initializers run before the constructor body, so each manager has its own refresher
     * bound to itself.
     */
    private StrategyAlarm.StrategyListener listener = new StrategyRefresher(this);

    /**
     * Only the first call does anything; later calls, even with another context, return without
     * change. Unlike getInstance, this method is not synchronized.
     */
    public static void ensureRegistered(Context context) {
        if (instance == null) {
            instance = new StrategyManager(context);
            StrategyAlarm.getInstance(context).listeners.add(instance.listener);
        }
    }

    /**
     * Get strategy instance.
     */
    public static synchronized StrategyManager getInstance(Context context) {
        ensureRegistered(context);
        return instance;
    }

    /**
     * Get strategy result.
     * Not null.
     */
    public final StrategyInfo getInfo() {
        if (info == null) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("sharedpreferences_mnt_strategy_info", Context.MODE_PRIVATE);
            // An empty stored string gives an invalid but non-null StrategyInfo. It stays cached,
            // so preferences are not read again until the callback replaces it.
            info = new StrategyInfo(sharedPreferences.getString("mnt_offers_strategy_info", ""));
        }
        return info;
    }

    final class StrategyResultCallback implements HttpCallback {

        @Override
        public final void onSuccess(String result, int id) {
            LogUtil.out("wtr", "Strategyres: " + result);
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("sharedpreferences_mnt_strategy_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
            // The same key name is used in two preference files: this one holds the JSON, and the
            // recordtime file holds the save time.
            sharedPreferencesEdit.putString("mnt_offers_strategy_info", result);
            sharedPreferencesEdit.commit();

            SharedPreferences sp = appContext.getSharedPreferences("sharedpreferences_mnt_strategy_recordtime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // This timestamp is what StrategyRefresher compares against its 8-hour limit.
            editor.putLong("mnt_offers_strategy_info", System.currentTimeMillis());
            editor.commit();

            // Every successful response is saved and adopted, including one that parses as
            // invalid.
            info = new StrategyInfo(result);
        }

        @Override
        public final void onFail() {
        }

    }

    /**
     * An inner class, so instances are created through a manager, as in manager.new
     * RequestData(...).
     */
    final class RequestData implements RequestParams {

        private String url;

        private Map<String, String> params;

        public RequestData(String url, Map<String, String> paramsMap) {
            this.url = url;
            this.params = paramsMap;
        }

        @Override
        public final String getUrl() {
            return this.url;
        }


        @Override
        public final Map<String, String> getParams() {
            return this.params;
        }

    }

}
