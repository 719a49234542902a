package org.lormetor.notify.clean.ad;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The banner ad that the notification shown before the clean loaded, if any; this build's ads
 * never fill, so there is none.
 */
public final class NotifyAdHelper {

    private static NotifyAdHelper instance;
    private NativeAd ad;

    public static synchronized NotifyAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyAdHelper();
        }
        return instance;
    }

    public NativeAd getAd() {
        return ad;
    }

    public void destroy() {
        if (ad != null) {
            ad.i();
            ad = null;
        }
    }
}
