/*
 * Group row that shows a native ad: bind ignores its arguments and takes the first ad in
 * NativeAdManager's shared list when that ad's e() returns false. It fills the title, summary,
 * button and icon views from the ad content returned by c(). It then builds a NativeViewBinder
 * over the ad container with the view ids, passes it to the ad's a(), and only then makes the ad
 * views visible.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.widget.expandable.holder.GroupViewHolder;
import com.selritec.cache.R;
import com.selritec.stark.ads.NativeAdManager;

import org.galvalor.stark.nativeads.NativeAdContent;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeImageLoader;

/**
 *  Detail item with ad view
 */

public final class NativeAdDetailItem extends GroupViewHolder {
    private View adContainer;
    private View adWrapper;
    private TextView installButton;
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    private Context context;
    public View itemView;

    public NativeAdDetailItem(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        this.itemView = itemView;

        adContainer = itemView.findViewById(R.id.rubbish_wa_clean_ad_container);
        adWrapper = itemView.findViewById(R.id.rubbish_ad_container);
        installButton = (TextView) itemView.findViewById(R.id.button_install);
        titleView = (TextView) itemView.findViewById(R.id.textView_title);
        summaryView = (TextView) itemView.findViewById(R.id.textView_summary);
        iconView = (ImageView) itemView.findViewById(R.id.imageView_icon);
    }

    @Override
    public final void bind(Object object, int groupPosition) {
        NativeAdManager adManager = NativeAdManager.getInstance(context);

        NativeAd nativeAd = null;
        if (adManager.ads != null && adManager.ads.size() > 0) {
            NativeAd ad = adManager.ads.get(0);
            // Any later ads in the list are not looked at.
            if (!ad.e()) {
                nativeAd = adManager.ads.get(0);
            }
        }

        if (nativeAd != null && nativeAd.c() != null) {
            NativeAdContent adData = nativeAd.c();
            titleView.setText(adData.m);
            summaryView.setText(adData.n);
            installButton.setText(adData.l_3);
            // Reset to visible because an earlier bind of this holder may have hidden the icon.
            iconView.setVisibility(View.VISIBLE);
            // The icon comes from j_3.a() when that returns a drawable. Otherwise it is loaded
            // from j_3.b through NativeImageLoader, and failing both it is hidden.
            if (adData.j_3 != null && adData.j_3.a() != null) {
                iconView.setImageDrawable(adData.j_3.a());
            } else if (adData.j_3 != null && adData.j_3.b != null) {
                NativeImageLoader.a(adData.j_3.b, iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }

            NativeViewBinder.Builder binder = new NativeViewBinder.Builder(adContainer);
            // Each field is given the id of the matching view in the row: ad choice, summary,
            // install button, title and icon.
            binder.h = R.id.ad_choice;
            binder.d = R.id.textView_summary;
            binder.e = R.id.button_install;
            binder.c = R.id.textView_title;
            binder.g = R.id.imageView_icon;
            nativeAd.a(binder.a());

            // Without a usable ad this branch is skipped, and both containers keep their current
            // visibility.
            adContainer.setVisibility(View.VISIBLE);
            adWrapper.setVisibility(View.VISIBLE);
        }
    }

}
