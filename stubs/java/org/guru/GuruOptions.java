package org.guru;

import android.content.Context;

/**
 * Stand-in for the maker's update library (not here): its options, as the app's builder sets them.
 */
public class GuruOptions {

    public final Context context;
    public final String packageName;
    public final String versionName;
    public final String cacheDirPath;
    public final boolean enabled;
    public final long checkIntervalMillis;
    public final Class<? extends org.guru.openapi.ToastCallback> toastClass;

    GuruOptions(Builder builder) {
        toastClass = builder.toastClass;
        context = builder.context;
        packageName = builder.packageName;
        versionName = builder.versionName;
        cacheDirPath = builder.cacheDirPath;
        enabled = builder.enabled;
        checkIntervalMillis = builder.checkIntervalMillis;
    }

    public static class Builder {
        protected final Context context;
        protected final String packageName;
        protected final String versionName;
        protected String cacheDirPath;
        protected boolean enabled;
        protected Class<? extends org.guru.openapi.StatsReporter> statsReporterClass;
        protected Class<? extends org.guru.openapi.ToastCallback> toastClass;
        protected long checkIntervalMillis;

        public Builder(Context context, String packageName, String versionName) {
            this.context = context.getApplicationContext();
            this.packageName = packageName;
            this.versionName = versionName;
        }

        public GuruOptions build() {
            return new GuruOptions(this);
        }
    }
}
