package org.galvalor.stark.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.nativeads.listener.AdLoadListener;

/**
 * Stand-in for the native-ad SDK's loader. There is no ad network here: every load reports
 * {@link AdError#NETWORK_NO_FILL} to the caller's listener.
 */
public class NativeAdLoader {

    /** The request in flight. */
    public final Request a = new Request();
    /** The long spelling of the request. */
    public final Request adRequest = a;
    private AdLoadListener listener;

    public void a(AdLoadListener listener) {
        this.listener = listener;
    }

    public void setAdListener(AdLoadListener listener) {
        a(listener);
    }

    public boolean isLoading() {
        return a.b();
    }

    public void destroy() {
        a.c();
    }

    public final class Request {
        private boolean loading;

        public void load() {
            a();
        }

        /** Starts a load. */
        public void a() {
            loading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (listener != null) {
                        listener.a(AdError.NETWORK_NO_FILL);
                    }
                }
            });
        }

        /** Whether a load is in flight. */
        public boolean b() {
            return loading;
        }

        /** Drops the request. */
        public void c() {
            loading = false;
        }
    }

    public static class Builder {

        public Builder(Context context, String sceneId) {
        }

        /** The ad sources to ask and how long to wait for them. */
        public Builder c(String placement, long timeoutMillis) {
            return this;
        }

        public Builder a(NativeRequestOptions options) {
            return this;
        }

        public Builder setStrategy(String placement, long timeoutMillis) {
            return c(placement, timeoutMillis);
        }

        public Builder setRequestOptions(NativeRequestOptions options) {
            return a(options);
        }

        public NativeAdLoader build() {
            return new NativeAdLoader();
        }

        public NativeAdLoader a() {
            return build();
        }
    }
}
