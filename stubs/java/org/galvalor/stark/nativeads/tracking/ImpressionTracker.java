package org.galvalor.stark.nativeads.tracking;

import android.view.View;

import org.galvalor.stark.nativeads.StaticNativeAd;

/**
 * Stand-in for the native-ad SDK's impression tracker: a view added while shown counts as an
 * impression of its ad.
 */
public final class ImpressionTracker {

    public ImpressionTracker(View rootView) {
    }

    public void addView(View view, StaticNativeAd ad) {
        if (view.isShown()) {
            ad.recordImpression();
        }
    }

    public void clear() {
    }

    public void destroy() {
    }
}
