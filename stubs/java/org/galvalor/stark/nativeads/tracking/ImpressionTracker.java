package org.galvalor.stark.nativeads.tracking;

import android.view.View;

import org.galvalor.stark.nativeads.StaticNativeAd;

/**
 * Stand-in for the native-ad SDK's impression tracker: no ad is ever shown here, so it
 * watches nothing.
 */
public final class ImpressionTracker {

    public ImpressionTracker(View rootView) {
    }

    public void addView(View view, StaticNativeAd ad) {
    }

    public void clear() {
    }

    public void destroy() {
    }
}
