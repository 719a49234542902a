package org.galvalor.sdk.ads;

import android.text.TextUtils;

import org.galvalor.stark.nativeads.AdSource;
import org.galvalor.stark.nativeads.NativeAd;

import java.util.HashMap;
import java.util.Map;

/** Which layout an ad gets, by its network, from the slot's "source:layout" rules. */
public final class AdLayoutHelper {

    public static Map<String, Integer> parseLayoutMap(String config) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (!TextUtils.isEmpty(config)) {
            for (String pair : config.split(",")) {
                String[] parts = pair.split(":");
                try {
                    map.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }

    /** The network's name; a mediated ad is known by the network behind it. */
    public static String getLayoutKey(AdSource source, NativeAd ad) {
        AdSource mediated = ad.getMediatedAdSource();
        return (source == AdSource.MOPUB_NATIVE && mediated != null ? mediated : source).name();
    }

    /** Facebook ads are clickable all over; others only where their layout says. */
    public static boolean useFullClickArea(AdSource source, NativeAd ad) {
        return source == AdSource.FACEBOOK_NATIVE;
    }
}
