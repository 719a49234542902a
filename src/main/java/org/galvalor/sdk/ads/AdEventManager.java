package org.galvalor.sdk.ads;

/** The charging screen's ad events. */
public final class AdEventManager {

    public interface ClickListener {
        void onAdClick();
    }
}
