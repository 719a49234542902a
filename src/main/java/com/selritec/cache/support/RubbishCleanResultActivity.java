/*
 * Shows the screen that follows a junk clean. It reads the cleaned size from the launching intent,
 * broadcasts a clean-finished event and fills the shared card list with a result card followed by
 * ad, promotion and feedback cards. populateCards builds that list once. If no secondary ad is
 * ready at that point, adListener waits on the CleanResultAdLoader and inserts one when it
 * arrives. onDestroy detaches the listener and destroys the loader, and launch starts the screen
 * with the size and the back-home flag.
 */
package com.selritec.cache.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixsavo.config.service.RemoteConfig;
import com.selritec.utils.format.SizeFormatter;
import com.valtaza.ads.callback.AdCardFactory;
import com.valtaza.ads.loader.CleanResultAdLoader;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.ui.CommonResultActivity;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ConfigurableCardFour;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.clean.widget.card.model.NativeAdSlotCard;
import com.lorririx.global.utils.BoostUtils;
import com.lorririx.global.utils.RandomUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.AdError;

public class RubbishCleanResultActivity extends CommonResultActivity implements View.OnClickListener{

    private RecyclerView recyclerView = null;
    /**
     * Cleaned size taken from the junk_size extra. It stays 0 when the intent is null or lacks the
     * extra, and a value of 0 selects the plain completion title.
     */
    private long junkSize = 0L;

    private Context appContext2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The broadcast carries junkSize as it stands once super.onCreate has returned. Failures
        // to send are swallowed so they don't abort creation.
        appContext2 = getApplicationContext();
        Statistics.incrementCount(10114);
        Intent intent = new Intent("com.action.clean.finish");
        intent.putExtra("key_free_disk", junkSize);
        try {
            appContext2.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void parseIntent(Intent intent) {
        if (intent != null) {
            junkSize = intent.getLongExtra("junk_size", 0L);
        }
    }

    @Override
    public final int getResultType() {
        return 102;
    }

    @Override
    public final void populateCards() {
        // Builds only when no cards exist yet, so a repeated call keeps the current list instead
        // of duplicating it.
        if (cards == null || cards.isEmpty()) {
            cards = new ArrayList<>();
            long cleanSize = junkSize;

            ConfigurableCardFour resultCard = new ConfigurableCardFour();
            resultCard.padding = R.drawable.rubbish_result;
            resultCard.summary = getString(com.selritec.cache.R.string.junk_cleaned_summary);
            // A positive size is formatted and highlighted inside the title. A size of zero or
            // less shows the completion text instead.
            if (cleanSize > 0L) {
                resultCard.title = TextSpanUtils.highlightText(this, com.selritec.cache.R.string.junk_cleaned2, com.selritec.cache.R.color.apec_blue, 1,
                        new String[]{SizeFormatter.formatSize(cleanSize)});
            } else {
                resultCard.title = getString(com.selritec.cache.R.string.junk_clean_complete);
            }
            resultCard.buttonClickListener = ListController.emptyClickListener;
            cards.add(resultCard);

            CardItem adCard = createEmergencyAdCard();
            if (adCard != null) {
                cards.add(adCard);
            }

            // Native ad cards are added only when no emergency ad card was made and a roll against
            // the configured chance succeeds. The chance defaults to 1.0.
            float possibility = RemoteConfig.getFloat(getApplicationContext(), "config",
                    "show_ads_in_rubbish_result_possibility", 1.0F);
            boolean showAdCard = RandomUtils.rollChance(possibility);
            if ((adCard == null) && showAdCard) {
                List<NativeAdCard> nativeAdCards = createAdCards();
                if (nativeAdCards.size() > 0) {
                    cards.addAll(nativeAdCards);
                }
            }

            // A secondary ad that is ready now is added directly. Otherwise adListener is
            // registered so a later ad can still be shown.
            NativeAdSlotCard nativeAdSlotCard = AdCardFactory.createSecondaryAdCard(appContext2);
            if (nativeAdSlotCard != null) {
                cards.add(nativeAdSlotCard);
            } else {
                // no ad ready yet: insert the card once the loader delivers one
                CleanResultAdLoader.getInstance(getApplicationContext()).addListener(adListener);
            }

            CardItem appCleanCard = createAppCleanCard();
            if (appCleanCard != null) {
                cards.add(appCleanCard);
            }


            // The smart lock card is offered only while the charging locker is disabled.
            if (com.lorririx.clean.smartlock.SmartLockUtils.isChargingLockerDisabled(appContext2)) {
                CardItem smartLockCard = createSmartLockCard();
                cards.add(smartLockCard);
            }

            if (BoostUtils.isBoostCardEnabled(getApplicationContext())) {
                CardItem boostCard = createBoostMainCard();
                cards.add(boostCard);
                // Counted each time the boost card is added to a newly built list.
                Statistics.incrementCount(10110);
            }

            CardItem createAppLockCard = createAppLockCard();
            if (createAppLockCard != null) {
                cards.add(createAppLockCard);
            }

            CardItem feedbackCard = createFeedbackCard();
            if (feedbackCard != null) {
                cards.add(feedbackCard);
            }
        }
    }

    /**
     * When a secondary ad loads late, this puts its card at index 1, right after the result card,
     * and refreshes the list. It does nothing once the activity is finishing or while the card
     * list is null or empty. Load errors are ignored.
     */
    org.galvalor.stark.nativeads.listener.AdLoadListener adListener = new org.galvalor.stark.nativeads.listener.AdLoadListener() {

        @Override
        public final void a(NativeAd ad) {
            if (isFinishing()) {
                return;
            } else if (ad != null) {
                if (isFinishing()) {
                    return;
                }
                NativeAdSlotCard adCard = AdCardFactory.createSecondaryAdCard(appContext2);
                if (cards != null && cards.size() > 0) {
                    cards.add(1, adCard);
                    refreshCards();
                }
            }
        }

        @Override
        public final void a(AdError error) {
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers such as RubbishCleanCallback pass a
     * non-activity context. The size travels in the junk_size extra, which parseIntent reads back.
     */
    public static void launch(Context context, long cleanSize, boolean showBackHome) {
        ComponentName componentName = new ComponentName(context, RubbishCleanResultActivity.class);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        intent.putExtra("junk_size", cleanSize);
        intent.putExtra("backToHome", showBackHome);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the loader is destroyed, so a pending load no longer
        // calls back into this destroyed activity.
        CleanResultAdLoader.getInstance(getApplicationContext()).removeListener(adListener);
        CleanResultAdLoader.getInstance(getApplicationContext()).destroy();
    }
}
