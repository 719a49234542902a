/*
 * Binds a NativeAdSlotCard to a full-width result ad whose banner is sized once in the constructor
 * to the screen width. On bind it reads the ad content from c() and writes its texts into the
 * title, summary and button views. It shows the icon and banner from a ready drawable or by URL
 * through NativeImageLoader. It then builds a new NativeViewBinder for the row and hands it to the
 * ad.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtaza.ads.uitls.RoundRectImageView;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.NativeAdSlotCard;

import org.galvalor.stark.nativeads.NativeAdContent;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.NativeImageLoader;

public final class ResultAdHolder extends CardHolder implements CardBindable {

    private ImageView bannerView;
    private TextView buttonView;
    private TextView summaryView;
    private TextView titleView;
    private RoundRectImageView iconView;
    private View rootView;

    public ResultAdHolder(View itemView) {
        super(itemView);

        bannerView = (ImageView) itemView.findViewById(R.id.result_ad_banner);
        buttonView = (TextView) itemView.findViewById(R.id.result_ad_button);
        summaryView = (TextView) itemView.findViewById(R.id.result_ad_summary);
        titleView = (TextView) itemView.findViewById(R.id.result_ad_title);
        iconView = (RoundRectImageView) itemView.findViewById(R.id.result_ad_icon);
        rootView = itemView.findViewById(R.id.result_ad_root_view);

        // calculate banner height
        Context context = itemView.getContext();
        int margin = TextSpanUtils.dpToPx(context, 1.0f);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels - margin * 2;
        // The height keeps a 1.9:1 ratio to the width, truncated. For example, a 1080 px screen
        // with a 3 px margin gives width 1074 and height 565.
        params.height = (int) (width / 1.9);
        params.width = width;
        bannerView.setLayoutParams(params);
    }

    @Override
    public void bind(CardItem model) {
        if (model != null) {
            // Any other CardItem type becomes null instead of throwing, so the bind does nothing
            // for it.
            final NativeAdSlotCard card = model instanceof NativeAdSlotCard ?
                    (NativeAdSlotCard) model : null;
            // When this check fails, rootView's visibility is not changed, so a recycled holder
            // keeps its earlier state.
            if (card != null && card.nativeAd != null && card.nativeAd.c() != null) {
                // Set visible on each valid bind; nothing in this class hides it.
                rootView.setVisibility(View.VISIBLE);
                NativeAdContent ad = card.nativeAd.c();
                titleView.setText(ad.m);
                summaryView.setText(ad.n);
                buttonView.setText(ad.l_3);
                // A ready drawable wins; next, a non-empty j_3.b is passed to r.a. Views are made
                // visible first, so a recycled holder shows them again when the ad has them.
                iconView.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                if (ad.j_3!= null && ad.j_3.a() != null) {
                    iconView.setImageDrawable(ad.j_3.a());
                } else if (ad.j_3!= null && !TextUtils.isEmpty(ad.j_3.b)) {
                    NativeImageLoader.a(ad.j_3.b, iconView);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // The banner follows the same order from i, and is hidden with GONE when i gives
                // neither a drawable nor a non-empty b.
                if (ad.i != null && ad.i.a() != null) {
                    bannerView.setImageDrawable(ad.i.a());
                } else if (ad.i != null && !TextUtils.isEmpty(ad.i.b)) {
                    NativeImageLoader.a(ad.i.b, bannerView);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
                // Unlike NativeAdHolder, a fresh binder is built on every bind. It uses the
                // result_ad ids for title, summary, icon, banner and button, plus ad_choice.
                NativeViewBinder.Builder builder = new NativeViewBinder.Builder(rootView);
                builder.c = R.id.result_ad_title;
                builder.d = R.id.result_ad_summary;
                builder.g = R.id.result_ad_icon;
                builder.f = R.id.result_ad_banner;
                builder.e = R.id.result_ad_button;
                builder.h = R.id.ad_choice;
                NativeViewBinder binder = builder.a();
                // Called last, once the views already hold the ad's content.
                card.nativeAd.a(binder);
            }
        }
    }



}
