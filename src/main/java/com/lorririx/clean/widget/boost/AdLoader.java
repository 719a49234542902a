/*
 * Builds one promotional card from ad entries in remote config, chosen at random in proportion to
 * each entry's weight. pickAd reads entries numbered from 0 in the "emergency_ads" group until it
 * reaches an index with no package name. It keeps the entries whose position bits overlap the
 * caller's flags, that have a banner, a title and a package, and whose app is not installed, then
 * makes a weighted draw among them. The chosen entry becomes a TwoButtonCard whose card and button
 * clicks both open its download link or its market page, and null is returned when nothing
 * qualifies.
 */
package com.lorririx.clean.widget.boost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.widget.card.model.TwoButtonCard;
import com.lorririx.global.utils.PackageUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AdLoader {
    /**
     * One generator shared by all calls; its nextFloat draw in [0, 1) selects the ad.
     */
    private static Random random = new Random();

    /**
     * flags is a bitmask matched against each ad's position; a negative value returns null, but
     * only after every entry has been read.
     */
    public static TwoButtonCard pickAd(final Context context, final int flags) {
        float totalWeight = 0.0f;

        List<AdConfig> adList = new ArrayList<>();

        int i = 0;
        // Entries must be numbered without gaps: if ad.packagename2 is missing, entries 3 and
        // later are never read even when configured.
        while (true) {
            AdConfig ad = new AdConfig();
            ad.bannerUrl = RemoteConfig.getString(context, "emergency_ads", "ad.bannerurl" + i, null);
            //apk包名
            ad.packageName = RemoteConfig.getString(context, "emergency_ads", "ad.packagename" + i, null);
            ad.title = RemoteConfig.getString(context, "emergency_ads", "ad.title" + i, null);
            //网络下载地址
            ad.downloadUrl = RemoteConfig.getString(context, "emergency_ads", "ad.downloadurl" + i, null);
            //描述
            ad.description = RemoteConfig.getString(context, "emergency_ads", "ad.description" + i, null);
            ad.logoUrl = RemoteConfig.getString(context, "emergency_ads", "ad.logourl" + i, null);
            ad.position = RemoteConfig.getInt(context, "emergency_ads", "ad.position" + i, 0);
            ad.weight = RemoteConfig.getInt(context, "emergency_ads", "ad.weight" + i, 0);
            //下载按钮文字
            ad.btnText = RemoteConfig.getString(context, "emergency_ads", "ad.btntext" + i, null);

            ad.channel = RemoteConfig.getString(context, "emergency_ads", "ad.channel" + i, null);

            // An empty package name is the only end-of-list signal; other fields may be null here
            // and are checked later.
            if (TextUtils.isEmpty(ad.packageName)) {
                ad = null;
            } else {
                if (PackageUtils.isPackageInstalled(context, ad.packageName)) {
                    ad.installed = true;
                }
            }

            if (ad == null) {
                break;
            }

            adList.add(ad);
            i += 1;
        }

        if (flags < 0) {
            return null;
        }

        List<AdConfig> availableAds = new ArrayList<>();

        for (final AdConfig ad : adList) {
            // Example: an ad with position 5 (bits 1 and 4) qualifies for flags 4 or 1 but not for
            // flags 2.
            if ((ad.position & flags) != 0) {
                // The package is checked again here, besides the installed flag set while reading,
                // so an ad whose app is installed is never shown.
                boolean available = TextUtils.isEmpty(ad.packageName) == false && TextUtils.isEmpty(ad.bannerUrl) == false && TextUtils.isEmpty(ad.title) == false &&
                        PackageUtils.isPackageInstalled(context, ad.packageName) == false && ad.installed == false;

                if (available) {
                    availableAds.add(ad);

                    // Negative weights count as zero so they can't shrink the total; a zero-weight
                    // ad stays in the list but owns an empty range and is never picked.
                    if (ad.weight <= 0.0F) {
                        ad.weight = 0.0F;
                    }

                    totalWeight += ad.weight;
                }
            }
        }

        // With every weight at zero the ranges below could not be formed, so no card is built.
        if (totalWeight <= 0.0f || availableAds.isEmpty()) {
            return null;
        }

        float pickWeight = AdLoader.random.nextFloat();

        float startWeight = 0.0f;

        for (final AdConfig ad : availableAds) {
            // Each ad owns the slice (startWeight, targetWeight] of the 0..1 range; example:
            // weights 1 and 3 give a total of 4, so the slices are (0, 0.25] and (0.25, 1.0], and
            // a draw of 0.6 picks the second ad.
            float targetWeight = ad.weight / totalWeight + startWeight;

            // The lower bound is exclusive, so a draw of exactly 0 matches no slice and the method
            // ends by returning null.
            if (pickWeight > startWeight && pickWeight <= targetWeight) {
                final TwoButtonCard card = new TwoButtonCard();
                card.title = ad.title;
                card.subtitle = ad.description;
                card.imageUrl = ad.bannerUrl;
                card.iconUrl = ad.logoUrl;

                // One listener serves both the whole card and its button.
                card.buttonClickListener = card.clickListener = new View.OnClickListener() {

                    @Override
                    public final void onClick(final View paramView) {
                        if (!TextUtils.isEmpty(ad.downloadUrl)) {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that may
                                // not be an Activity; the counter only advances when startActivity
                                // returns without throwing, and any failure is swallowed.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ad.downloadUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                Statistics.incrementCount(10089);
                                return;
                            } catch (Exception ignored) {
                                return;
                            }
                        } else {
                            // With no direct download link the ad falls back to its market page
                            // and passes the configured channel along.
                            DialogUtils.openMarket(context, ad.packageName, ad.channel);
                            return;
                        }

                    }
                };
                card.buttonText = ad.btnText;
                return card;
            }

            startWeight = targetWeight;
        }

        return null;
    }

    /**
     * Holds one entry's remote config values; installed records whether the package was present
     * when the entries were read.
     */
    private static final class AdConfig {
        String bannerUrl;
        String btnText;
        String channel;
        String description;
        String downloadUrl;
        boolean installed;
        String logoUrl;
        String packageName;
        int position;
        String title;
        float weight;

        AdConfig() {
            this.bannerUrl = null;
            this.packageName = null;
            this.title = null;
            this.downloadUrl = null;
            this.description = null;
            this.logoUrl = null;
            this.position = 0;
            this.weight = 0.0F;
            this.btnText = null;
            this.channel = null;
            this.installed = false;
        }
    }
}
