package org.galvalor.stark.nativeads;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native-ad SDK's network adapter base. Nothing loads an adapter here.
 */
public abstract class NativeAdAdapter {

    public interface LoadListener {
        void onNativeAdLoaded(List<StaticNativeAd> ads);

        void onNativeAdFail(NativeErrorCode errorCode);
    }

    protected abstract NativeAdAdapter loadNativeAd(Context context, LoadListener listener, Map<String, Object> map);

    protected abstract boolean isSupported();
}
