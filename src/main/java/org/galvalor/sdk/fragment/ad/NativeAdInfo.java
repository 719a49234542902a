/*
 * Wraps a native ad as a list item whose view type comes from layoutType, with one exception: an
 * AdSource.MOPUB_NATIVE ad whose extras carry Mopub_type 1 always returns view type 3.
 */
package org.galvalor.sdk.fragment.ad;

import org.galvalor.sdk.list.ListItem;
import org.galvalor.stark.nativeads.AdSource;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdContent;

public final class NativeAdInfo extends ListItem {
    public NativeAd ad;
    @Override
    public final int getViewType() {
        if (ad != null) {
            NativeAdContent info = ad.getContent();
            // The extras value is cast to int, so when the key is present it must hold an Integer.
            if (ad.getAdSource() == AdSource.MOPUB_NATIVE && info.getExtras().containsKey("Mopub_type") && ((int) info.getExtras().get("Mopub_type") == 1)) {
                return 3;
            }
        }
        return layoutType;
    }

    public int source;
    public int layoutType;
}
