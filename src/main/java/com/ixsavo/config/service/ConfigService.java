/*
 * Serves config values to callers of the IConfigService stub by mapping a store key to one of
 * seven PropConfig singletons, each obtained with the stored context. getString does the lookup,
 * and getInt, getLong and getFloat call it with a null default and parse the text. They return the
 * caller's default when the value is missing or cannot be parsed. resetConfig maps the same seven
 * keys to each store's resetInstance. With an unknown key, getString returns the default and
 * resetConfig does nothing.
 */
package com.ixsavo.config.service;

import android.content.Context;
import android.os.RemoteException;

import com.lorririx.launcher.prefs.BlogConfig;
import com.lorririx.launcher.prefs.ChargerLockerConfig;
import com.lorririx.launcher.prefs.CommonConfig;
import com.lorririx.launcher.prefs.EmergencyAdsConfig;
import com.lorririx.launcher.prefs.MainConfig;
import com.lorririx.launcher.prefs.PropConfig;
import com.lorririx.launcher.prefs.RubbishModuleConfig;
import com.lorririx.launcher.prefs.SecondaryConfig;

public final class ConfigService extends IConfigService.Stub {
    private Context context;

    public ConfigService(Context context) {
        this.context = context;
    }

    @Override
    public final float getFloat(String key, String propertyName, float defaultValue) throws RemoteException {
        // A null default makes a missing property reach parseFloat as null, which throws and is
        // caught, so defaultValue survives; "1.5" gives 1.5f.
        String value = getString(key, propertyName, null);
        try {
            defaultValue = Float.parseFloat(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    @Override
    public final int getInt(String key, String propertyName, int defaultValue) throws RemoteException {
        String value = getString(key, propertyName, null);
        try {
            // "42" gives 42, while "4.2" or a missing value throws NumberFormatException and keeps
            // defaultValue.
            defaultValue = Integer.parseInt(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    @Override
    public final long getLong(String key, String propertyName, long defaultValue) throws RemoteException {
        String value = getString(key, propertyName, null);
        try {
            // Values beyond int range parse here, e.g. "5000000000"; non-numeric text falls back
            // to defaultValue.
            defaultValue = Long.parseLong(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    // Picks the config store named by key; falls back to defaultValue when the store or property is missing.
    @Override
    public final String getString(String key, String propertyName, String defaultValue) throws RemoteException {
        // Stays null for an unmatched key, so no store is read.
        PropConfig config = null;

        if ("config".equals(key)) {
            config = MainConfig.getInstance(this.context);
        } else if ("config2".equals(key)) {
            config = SecondaryConfig.getInstance(this.context);
        } else if ("blog".equals(key)) {
            config = BlogConfig.getInstance(this.context);
        } else if ("charge_locker".equals(key)) {
            config = ChargerLockerConfig.getInstance(this.context);
        } else if ("emergency_ads".equals(key)) {
            config = EmergencyAdsConfig.getInstance(this.context);
        } else if ("rubbish".equals(key)) {
            config = RubbishModuleConfig.getInstance(this.context);
        } else if ("common_prop".equals(key)) {
            config = CommonConfig.getInstance(this.context);
        }
        if (config != null) {
            String value = config.getString(propertyName);
            // A value found in the store is returned even when the caller passed a non-null
            // default.
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    @Override
    public final void resetConfig(String key) throws RemoteException {
        // Accepts exactly the keys getString accepts; any other key, including null, is ignored.
        if ("config".equals(key)) {
            MainConfig.resetInstance(this.context);
        } else if ("config2".equals(key)) {
            SecondaryConfig.resetInstance(this.context);
        } else if ("blog".equals(key)) {
            BlogConfig.resetInstance(this.context);
        } else if ("emergency_ads".equals(key)) {
            EmergencyAdsConfig.resetInstance(this.context);
        } else if ("charge_locker".equals(key)) {
            ChargerLockerConfig.resetInstance(this.context);
        } else if ("rubbish".equals(key)) {
            RubbishModuleConfig.resetInstance(this.context);
        } else if ("common_prop".equals(key)) {
            CommonConfig.resetInstance(this.context);
        }
    }
}
