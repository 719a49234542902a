package org.galvalor.sdk.ads;

import android.content.Context;

import org.galvalor.sdk.utils.PrefsHelper;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;

import java.util.List;

/**
 * One ad slot of the charging screen: its loader, the ads it got, when it last asked, and how
 * often its ad was shown.
 */
public abstract class AdSlot {

    public interface ClickListener {
        void onAdClick();
    }

    public final Context context;
    public List<NativeAd> adCache;
    public NativeAd currentAd;
    public long lastRequestTime;
    public NativeAdLoader adLoader;
    public ClickListener clickListener;
    private final String showTimesKey;

    AdSlot(Context context, String showTimesKey) {
        this.context = context;
        this.showTimesKey = showTimesKey;
    }

    /** An ad of the slot is shown: a new one counts its first showing. */
    public void recordShown(NativeAd ad) {
        if (PrefsHelper.getInt(context, showTimesKey) == 0) {
            PrefsHelper.putInt(context, showTimesKey, 1);
        }
    }
}
