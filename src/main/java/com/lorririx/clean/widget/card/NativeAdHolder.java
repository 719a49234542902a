/*
 * Binds a NativeAdCard holding a NativeAd to an ad row. The constructor builds one
 * NativeViewBinder that maps the row's title, summary, logo, banner, action and ad_choice views by
 * id. Each bind first calls a(viewBinder.a) on the ad bound before, then takes the new card's ad
 * and attaches a single shared listener that counts statistics. It then copies the ad content into
 * the card's fields, fills the views from those fields, and finally passes the binder to the ad.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.launcher.track.Statistics;

import org.galvalor.stark.nativeads.NativeAdContent;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.NativeAd;

public final class NativeAdHolder extends CardHolder implements CardBindable {

    private TextView actionView;
    private CustomizedNetworkImageView bannerImage;
    private TextView titleView;
    private TextView summaryView;
    private CustomizedNetworkImageView logoImage;
    private NativeViewBinder viewBinder;
    private NativeAd nativeAd;
    private NativeAd.NativeEventListener adListener = null;
    /**
     * Holds the latest bound card, which the shared listener reads. It is replaced on every bind
     * that gets past the early return.
     */
    private NativeAdCard boundCard;
    private Context context = null;

    public NativeAdHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bannerImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        actionView = (TextView) itemView.findViewById(R.id.action);

        logoImage = (CustomizedNetworkImageView) itemView.findViewById(R.id.logo);

        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        // Builder fields c to h take the view ids, and builder.a() produces the binder that is
        // reused for every ad this holder shows.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(itemView.findViewById(R.id.ad_root));
        builder.c = R.id.title;
        builder.d = R.id.summary;
        builder.g = R.id.logo;
        builder.f = R.id.banner;
        builder.e = R.id.action;
        builder.h = R.id.ad_choice;
        viewBinder = builder.a();
    }


    @Override
    public void bind(CardItem model) {
        if (model != null) {
            final NativeAdCard card = (NativeAdCard) model;
            // With no ad, or no content from c(), the bind returns before touching anything, so
            // the views and the previous ad stay as they were.
            if (card.nativeAd == null || card.nativeAd.c() == null) {
                return;
            }
            // Before switching ads, the previous ad gets a(viewBinder.a). On the first bind there
            // is no previous ad, so this is skipped. It also runs when the same ad is bound again.
            if (nativeAd != null) {

                nativeAd.a(viewBinder.a);
            }
            nativeAd = card.nativeAd;
            boundCard = card;
            // The listener is created only once per holder and reads the card of the latest
            // bind, so clicks are counted by the currently bound card's adIndex.
            if (adListener == null) {
                adListener = new NativeAd.NativeEventListener() {

                    @Override
                    public void a(View view) {

                    }

                    @Override
                    public void b(View view) {
                        if (NativeAdHolder.this.context != null) {
                            // statistics event of the ad placement that was clicked
                            int eventId = -1;
                            // Indexes 1 to 4 each pick their own event id; any other value keeps
                            // -1.
                            switch (boundCard.adIndex) {
                                case 1:
                                    eventId = 10066;
                                    break;
                                case 2:
                                    eventId = 10065;
                                    break;
                                case 3:
                                    eventId = 10064;
                                    break;
                                case 4:
                                    eventId = 10108;
                                    break;
                            }
                            // Only a matched index is counted: its own event plus 10063, which all
                            // four indexes share. For example, adIndex 2 increments 10065 and
                            // 10063, while adIndex 0 increments nothing.
                            if (eventId > 0) {
                                Statistics.incrementCount(eventId);
                                Statistics.incrementCount(10063);
                            }
                        }
                    }
                };
            }
            // The listener is attached on every bind, so the current ad always carries the shared
            // listener.
            nativeAd.a(adListener);
            NativeAdContent info = nativeAd.c();
            // Content is written back into the card. i.b becomes title and j_3.b becomes subtitle,
            // and each is left unchanged when its holder object is null. imageUrl and iconUrl both
            // get n, and buttonText gets l_3.
            if (info.i != null) {
                card.title = info.i.b;
            }
            card.imageUrl = info.n;
            card.iconUrl = info.n;
            if (info.j_3 != null) {
                card.subtitle = info.j_3.b;
            }
            card.buttonText = info.l_3;
            // The banner and logo then follow the same URL-then-resource order as ButtonAdHolder,
            // using the fields just filled. The logo is hidden with GONE when neither source is
            // given.
            if (!TextUtils.isEmpty(card.title)) {
                bannerImage.setImageUrl(card.title, null);
            } else if (card.titleRes != 0) {
                bannerImage.setImageUrl(null, null);
                bannerImage.setBackgroundResource(card.titleRes);
            }
            if (!TextUtils.isEmpty(card.subtitle)) {
                logoImage.setImageUrl(card.subtitle, null);
                logoImage.setVisibility(View.VISIBLE);
            } else if (card.subtitleRes != 0) {
                logoImage.setImageUrl(null, null);
                logoImage.setBackgroundResource(card.subtitleRes);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
            actionView.setText(card.buttonText);
            // The title and summary views both end up showing the same n value, through imageUrl
            // and iconUrl.
            titleView.setText(card.imageUrl);
            summaryView.setText(card.iconUrl);

            // This is called after all the views are filled, and only for an ad that passed the
            // early check.
            nativeAd.a(viewBinder);
        }
    }
}
