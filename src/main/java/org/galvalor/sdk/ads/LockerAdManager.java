package org.galvalor.sdk.ads;

import android.content.Context;

import org.galvalor.sdk.utils.PrefsHelper;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

import java.util.List;

/**
 * The locker slot's ads: the loader, the ads it got, and when it last asked.
 */
public final class LockerAdManager {

    public interface ClickListener {
        void onAdClick();
    }

    private static LockerAdManager instance;

    public final Context context;
    public List<NativeAd> adCache;
    public NativeAd currentAd;
    public long lastRequestTime;
    public NativeAdLoader adLoader;
    public ClickListener clickListener;

    private LockerAdManager(Context context) {
        this.context = context;
    }

    public static synchronized LockerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /** An ad of the slot is shown: a new one counts its first showing. */
    public void recordShown(NativeAd ad) {
        if (PrefsHelper.getInt(context, "adShowTimes.locker") == 0) {
            PrefsHelper.putInt(context, "adShowTimes.locker", 1);
        }
    }
}
