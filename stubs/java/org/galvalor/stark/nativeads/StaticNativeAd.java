package org.galvalor.stark.nativeads;

import android.view.View;

/**
 * Stand-in for the native-ad SDK's ad as an adapter delivers it. No ad fills here, so none is
 * made; nothing wraps one to hear its impression or click.
 */
public abstract class StaticNativeAd {
    public RequestParameter requestParameter;
    public AdNetwork network;
    public String title, text, callToAction;
    public long createTime, expireDuration;
    public NativeImage iconImage, mainImage;
    public float weight;
    public Object sourceAd;

    public void prepare(NativeViewHolder holder) {
    }

    public void clear(View view) {
    }

    public void recordImpression() {
    }

    public void destroy() {
    }

    protected final void notifyAdClicked() {
    }

    protected final void notifyAdImpressed() {
    }
}
