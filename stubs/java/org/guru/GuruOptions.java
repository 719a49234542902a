package org.guru;

import android.content.Context;

/**
 * Stand-in for the maker's update library (not here): its options, as the app's builder sets them;
 * the stand-in uses only the toast callback.
 */
public class GuruOptions {

    public final Class<? extends org.guru.openapi.ToastCallback> toastClass;

    GuruOptions(Builder builder) {
        toastClass = builder.toastClass;
    }

    public static class Builder {
        protected String cacheDirPath;
        protected boolean enabled;
        protected Class<? extends org.guru.openapi.StatsReporter> statsReporterClass;
        protected Class<? extends org.guru.openapi.ToastCallback> toastClass;
        protected long checkIntervalMillis;

        public Builder(Context context, String packageName, String versionName) {
        }

        public GuruOptions build() {
            return new GuruOptions(this);
        }
    }
}
