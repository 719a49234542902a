package org.galvalor.sdk.ads;

import android.content.Context;

import org.galvalor.sdk.utils.PrefsHelper;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

import java.util.List;

/**
 * The charging slot's ads: the loader, the ads it got, and when it last asked.
 */
public final class ChargingAdManager {

    public interface ClickListener {
        void onAdClick();
    }

    private static ChargingAdManager instance;

    public final Context context;
    public List<NativeAd> adCache;
    public NativeAd currentAd;
    public long lastRequestTime;
    public NativeAdLoader adLoader;
    public ClickListener clickListener;

    private ChargingAdManager(Context context) {
        this.context = context;
    }

    public static synchronized ChargingAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /** An ad of the slot is shown: a new one counts its first showing. */
    public void recordShown(NativeAd ad) {
        if (PrefsHelper.getInt(context, "adShowTimes.charginglocker") == 0) {
            PrefsHelper.putInt(context, "adShowTimes.charginglocker", 1);
        }
    }
}
