/*
 * Builds the card list of the cooling result screen from the extras the progress screen sends.
 * parseIntent fills the dropped temperature and two flags, which populateCards then uses to choose
 * the header title and whether the boost card appears. Cards are added in a fixed order: header,
 * ads, a native ad slot, app clean, smart lock, boost, app lock and feedback, some skipped when a
 * condition fails or a factory returns null. When no native ad is ready, adListener inserts one
 * after the header once the loader delivers it, and onDestroy unregisters it.
 */
package com.lorririx.clean.cpu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.ixsavo.config.service.RemoteConfig;
import com.lorririx.temperature.format.TempFormatter;
import com.valtaza.ads.callback.AdCardFactory;
import com.valtaza.ads.loader.CpuResultAdLoader;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.smartlock.SmartLockUtils;
import com.lorririx.clean.ui.CommonResultActivity;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ConfigurableCardThree;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.clean.widget.card.model.NativeAdSlotCard;
import com.lorririx.global.utils.RandomUtils;
import com.lorririx.global.utils.SystemUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.AdLoadListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.AdError;

public class CpuCoolResultActivity extends CommonResultActivity implements View.OnClickListener {
    private float temperature = -1;
    private boolean showTurboBoost = false;
    private boolean ignoreCd = false;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        // Counts each creation of this screen under a fixed key.
        Statistics.incrementCount(10051);
    }

    @Override
    protected final void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing "dropped" extra reads -1, which makes populateCards use the plain dropping
            // title.
            temperature = intent.getFloatExtra("dropped", -1);
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
            ignoreCd = intent.getBooleanExtra("ignorecd", false);
        }
    }

    @Override
    public int getResultType() {
        return 101;
    }

    @Override
    public void populateCards() {
        // Builds the list only when none exists yet, so a repeated call adds no duplicate cards.
        if (cards == null || cards.isEmpty()) {
            cards = new ArrayList<>();

            CharSequence title = null;
            if (temperature <= 0) {
                // No Temperature dropped reported or just IGNORE.
                title = getString(R.string.cpu_temperature_is_dropping);
            } else {
                String result = TempFormatter.formatTemperature(getApplicationContext(), temperature);
                title = TextSpanUtils.highlightText(this, R.string.cpu_temperature_dropped_title,
                        R.color.apec_blue, Typeface.BOLD, new String[]{result});
            }

            ConfigurableCardThree configurable = new ConfigurableCardThree();
            configurable.padding = R.drawable.cpu_temp_with_snow;
            configurable.summary = getString(-1531650726);
            configurable.title = title;
            configurable.buttonClickListener = ListController.emptyClickListener;
            cards.add(configurable);

            // An emergency ad card, when present, takes the place of the ad cards below.
            CardItem emergencyCard = createEmergencyAdCard();
            if (emergencyCard != null) {
                cards.add(emergencyCard);
            }

            // Rolls against a remote probability, with 1.0 given as the fallback value, to decide
            // whether the ad cards are added.
            boolean showAppAd = RandomUtils.rollChance(
                    RemoteConfig.getFloat(getApplicationContext(), "config", "show_ads_in_cpucooldown_result_possibility", 1.0f));
            // Show ad cards
            if (emergencyCard == null && showAppAd) {
                List<NativeAdCard> adCardList = createAdCards();

                if (adCardList.size() > 0) {
                    cards.addAll(adCardList);
                }
            }

            // Use the loaded native ad, or wait for one to load.
            NativeAdSlotCard adCard = AdCardFactory.createPrimaryAdCard(context);
            // When no ad is ready yet, the loader's listener inserts one later.
            if (adCard != null) {
                cards.add(adCard);
            } else {
                CpuResultAdLoader.getInstance(getApplicationContext()).addListener(adListener);
            }

            CardItem item = createAppCleanCard();
            if (item != null) {
                cards.add(item);
            }

            if (SmartLockUtils.isChargingLockerDisabled(context)) {
                item = createSmartLockCard();
                cards.add(item);
            }

            boolean needBoost = SystemUtils.isBoostNeeded(getApplicationContext());
            // The boost card shows when the progress screen cleaned processes and turbo boost was
            // asked for, or whenever a boost is reported as needed; each time it is shown is
            // counted.
            if ((ignoreCd && showTurboBoost) || (needBoost)) {
                item = createBoostMainCard();
                cards.add(item);
                Statistics.incrementCount(10058);
            }

            item = createAppLockCard();
            if (item != null) {
                cards.add(item);
            }

            item = createFeedbackCard();
            if (item != null) {
                cards.add(item);
            }
        }
    }

    /**
     * Inserts a newly loaded native ad at index 1, right after the header card, and refreshes;
     * nothing is added if the list is empty or the screen is finishing.
     */
    AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void a(NativeAd ad) {
            if (isFinishing()) {
                return;
            }
            if (ad == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            NativeAdSlotCard adCard = AdCardFactory.createPrimaryAdCard(context);
            if (cards != null && cards.size() > 0) {
                cards.add(1, adCard);
                refreshCards();
            }
        }

        @Override
        public void a(AdError error) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in populateCards is removed before the shared loader is
        // destroyed, so it is not called back after this screen is gone.
        CpuResultAdLoader.getInstance(getApplicationContext()).removeListener(adListener);
        CpuResultAdLoader.getInstance(getApplicationContext()).destroy();
    }
}
