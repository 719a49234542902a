/*
 * Base for the singleton config classes: the constructor loads a properties file named by the
 * subclass, and the typed getters read from it. A missing or unreadable file is ignored, which
 * leaves the table empty so that every lookup returns null or its default.
 */
package com.lorririx.launcher.prefs;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import org.interlaken.common.utils.FileUtils;
import org.interlaken.common.utils.StreamUtils;

public class PropConfig {

    private final Properties properties = new Properties();

    public Context context = null;

    public PropConfig(Context context, String propFileName) {
        this.context = context;
        InputStream is = null;
        try {
            is = FileUtils.openInputStream(context, propFileName);
            properties.load(is);
        } catch (Exception ex) {
            // ignore
        } finally {
            // Runs even when opening or loading failed, at which point the stream may still be
            // null.
            StreamUtils.closeQuietly(is);
        }
    }

    public final String getString(String key) {
        return properties.getProperty(key);
    }

    public final String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public final long getLong(String key) {
        // This fixed value is returned when the key is absent or its value does not parse. On the
        // absent path it is also turned into a string and parsed back.
        long defaultValue = 21600000L;
        try {
            defaultValue = Long.parseLong(properties.getProperty(key, "" + defaultValue));
        } catch (Exception ex) {
            // ignore and use default value
        }
        return defaultValue;
    }

    public final long getLong(String key, long defaultValue) {
        try {
            // A missing key reparses the default. A value such as "12x", or one beyond the long
            // range, throws and keeps the default.
            defaultValue = Long.parseLong(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception ex) {
            // ignore and use default value
        }
        return defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception ex) {
            // ignore and use default value
        }
        return defaultValue;
    }

    /** The ad SDK's short spellings of getLong, getInt and getString. */
    public final long a(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /**
     * The overload is chosen by argument type: a(k, 5) picks this int version, and a(k, 5L) picks
     * the long one.
     */
    public final int a(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public final String b(String key) {
        return getString(key);
    }
}
