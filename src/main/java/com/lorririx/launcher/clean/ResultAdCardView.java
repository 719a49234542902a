/*
 * Shows a column of result cards with staggered entrance animations above a native ad block, then
 * hides the whole view after a delay. showCards adds and animates each Card from the public
 * cardItems list, and bindAd fills the ad views; either can arm a delayed message 100 on a
 * Handler, which plays the hide animation on this view. When that animation ends, every card view
 * becomes invisible and onHideComplete fires at most once per instance. The firstShow flag decides
 * whether the ad block animates in and whether the hide delay comes from configuration.
 */
package com.lorririx.launcher.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtaza.ads.prefs.OneTapAdConfig;
import com.valtaza.ads.uitls.RoundRectImageView;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.launcher.clean.cards.Card;

import java.util.List;

import org.galvalor.stark.nativeads.NativeAdContent;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeImageLoader;

public final class ResultAdCardView extends LinearLayout {

    private Context context;
    /**
     * Must be set before showCards, which iterates it without a null check; the hide animation's
     * end handler iterates it too.
     */
    public List<Card> cardItems = null;
    Animation itemInAnimation = null;
    private View inflatedView;
    //card animations
    Animation cardInAnimation = null;
    /**
     * Loaded by showCards and played on this whole view by the handler; until showCards has run
     * once it is null and a due hide does nothing.
     */
    Animation hideAnimation = null;
    //card events
    public OnCardEventListener cardEventListener = null;

    private Handler handler = null;

    private LinearLayout cardContainer;
    private View adRootView;
    private RoundRectImageView bannerImage;
    private ImageView iconImage;
    private TextView actionButton;
    private TextView titleText;
    private TextView summaryText;

    public interface OnCardEventListener {
        void onHideComplete();
    }

    /**
     * Keeps onHideComplete to at most one delivery; nothing here resets it.
     */
    private boolean hideDispatched = false;

    public ResultAdCardView(Context context) {
        super(context);
        this.context = context;

        // Inflates with this view as the attached root, so inflatedView is this layout and the
        // lookups search the new children.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.one_tap_result_card_list, this);
        cardContainer = (LinearLayout) inflatedView.findViewById(R.id.one_tap_result_card);
        adRootView = inflatedView.findViewById(R.id.result_ad_root_view);
        bannerImage = (RoundRectImageView) inflatedView.findViewById(R.id.result_ad_banner);
        iconImage = (ImageView) inflatedView.findViewById(R.id.result_ad_icon);
        actionButton = (TextView) inflatedView.findViewById(R.id.result_ad_button);
        titleText = (TextView) inflatedView.findViewById(R.id.result_ad_title);
        summaryText = (TextView) inflatedView.findViewById(R.id.result_ad_summary);

        // Both size methods read layout params from views found above, so they must run after the
        // inflate.
        setBigLayoutSize(context);
        setBigAdLayoutSize(context);

        // The no-argument Handler binds to the constructing thread's Looper, so this view must be
        // built on a thread that has one; message 100 is the only one handled.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        if (hideAnimation != null) {
                            startAnimation(hideAnimation);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Cleared by the first showCards with cards or by the first bound ad; after that the ad block
     * animates in and the configured hide delay is no longer read.
     */
    public boolean firstShow = true;
    public final void showCards() {
        int interval = 0;

        if (itemInAnimation == null) {
            itemInAnimation = AnimationUtils.loadAnimation(context, R.anim.clean_card_in);
        }

        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.clean_hide_in);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    // INVISIBLE hides each card but keeps its layout space.
                    for (Card card : cardItems) {
                        card.getView().setVisibility(View.INVISIBLE);
                    }
                    if (cardEventListener != null && !hideDispatched) {
                        hideDispatched = true;
                        cardEventListener.onHideComplete();
                    }
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {

                }
            });
        }

        for (Card card : cardItems) {
            // A fresh animation per card, so each one carries its own start offset.
            itemInAnimation = AnimationUtils.loadAnimation(context, R.anim.clean_card_in);
            itemInAnimation.setStartOffset(interval);
            // Adds a card's view only when it has no parent, so calling showCards again does not
            // add it twice.
            if (card.getView().getParent() == null) {
                cardContainer.addView(card.getView());
            }
            card.bind(card.getView());

            card.getView().setVisibility(View.VISIBLE);
            if (itemInAnimation != null) {
                card.getView().startAnimation(itemInAnimation);
            }
            // Each card starts 200 ms after the previous one ends; with a 300 ms animation the
            // offsets are 0, 500 and 1000 ms, and interval ends at 1500.
            interval += itemInAnimation.getDuration() + 200;
        }

        // On repeat shows the ad block animates in after the last card, using the total interval
        // as its offset.
        if(!firstShow) {
            startBannerAnimation(interval);
        }

        // Always drops a pending hide, but only the first show with cards schedules a new one, so
        // a repeat show leaves the view up until scheduleHide is called again.
        handler.removeMessages(100);
        if (!cardItems.isEmpty() && firstShow) {
            firstShow = false;
            OneTapAdConfig config = OneTapAdConfig.getInstance(context);
            int defaultCardHideSecond = config.getInt("one.tap.result.card.hide.time.second", 5);
            int intConfig = config.settings.getInt(config.appContext,"", defaultCardHideSecond);
            // A negative setting falls back to 5 seconds; 3 becomes a 3000 ms delay and -1 becomes
            // 5000 ms.
            long cardHideSecond = intConfig < 0 ? 5 : intConfig;
            scheduleHide(cardHideSecond * 1000);
        }
    }

    public final void scheduleHide(long delayMillis) {
            // Replaces any pending hide, so only the most recent delay counts.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, delayMillis);
    }

    private void startBannerAnimation(int offset) {
        if (cardInAnimation == null) {
            cardInAnimation = AnimationUtils.loadAnimation(context, R.anim.boost_scene_ad_card_in);
        }
        if(adRootView != null) {
            cardInAnimation.setStartOffset(offset);
            adRootView.startAnimation(cardInAnimation);
        }
    }

    public final void bindAd(NativeAd nativeAd) {
        // Without an ad or its content, the ad block keeps its space but is made INVISIBLE, and no
        // hide is scheduled.
        if (nativeAd == null || nativeAd.c() == null) {
            adRootView.setVisibility(View.INVISIBLE);
            return;
        }

        if (!firstShow) {
            startBannerAnimation(0);
        }

        // Cleared here too, so a showCards call after a bound ad no longer schedules the
        // configured hide.
        firstShow = false;
        adRootView.setVisibility(View.VISIBLE);
        // Re-arms the hide with the ad config's delay, replacing any delay that showCards set.
        scheduleHide(OneTapAdConfig.getInstance(context).getCardHideTimeMillis());

        NativeAdContent adObject = nativeAd.c();

        if (adObject.i != null && !TextUtils.isEmpty(adObject.i.b)) {
            NativeImageLoader.a(adObject.i.b, bannerImage);
        }
        // The icon is GONE, freeing its space, when adObject.j_3 or its b is missing; the banner
        // has no else branch and keeps whatever it showed before.
        if (adObject.j_3 != null && !TextUtils.isEmpty(adObject.j_3.b)) {
            iconImage.setVisibility(View.VISIBLE);
            NativeImageLoader.a(adObject.j_3.b, iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        titleText.setText(adObject.m);
        summaryText.setText(adObject.n);
        actionButton.setText(adObject.l_3);

        // The builder receives the ids of the views filled above, and the result of builder.a() is
        // passed to nativeAd.a.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(adRootView);
        builder.f = R.id.result_ad_banner;
        builder.e = R.id.result_ad_button;
        builder.g = R.id.result_ad_icon;
        builder.d = R.id.result_ad_summary;
        builder.c = R.id.result_ad_title;
        builder.h = R.id.ad_choice;
        nativeAd.a(builder.a());
    }

    private void setBigAdLayoutSize(Context context) {
        int adWidth = TextSpanUtils.dpToPx(context, 280f);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // Keeps a 1.9 to 1 banner; a 560 px width gives a height of (int)(560 / 1.9) = 294 px.
        layoutParams.height = (int)(adWidth / 1.9);
        layoutParams.width = adWidth;
        bannerImage.setLayoutParams(layoutParams);
    }

    private void setBigLayoutSize(Context context) {
        int width = TextSpanUtils.dpToPx(context, 280f);
        // The cast requires the card container's parent in the inflated layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)cardContainer.getLayoutParams();
        layoutParams.width = width;
        cardContainer.setLayoutParams(layoutParams);
    }
}
