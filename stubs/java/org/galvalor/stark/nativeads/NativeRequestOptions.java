package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK: how an ad is asked for.
 */
public class NativeRequestOptions {

    public static class Builder {
        /** Prepare the banner; prepare the icon; images only. */
        public boolean a;
        public boolean b;
        public boolean c;
        /** How long a loaded ad stays good; how long to wait for the best ad, in ms. */
        public long d;
        public long e;
        String expiredStrategy;

        public Builder a(String expiredStrategy) {
            this.expiredStrategy = expiredStrategy;
            return this;
        }

        public NativeRequestOptions a() {
            return new NativeRequestOptions();
        }

        /** The long spelling: prefetch the icon and banner, the request's timeout in ms. */
        public boolean prefetchIcon, prefetchBanner;
        public long requestTimeout;

        /** How long to wait for one network. */
        public Builder setSourceTimeout(AdSource source, long timeoutMillis) {
            return this;
        }

        public NativeRequestOptions build() {
            return a();
        }
    }
}
