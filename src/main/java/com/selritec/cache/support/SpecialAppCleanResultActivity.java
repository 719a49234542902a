/*
 * Shows the screen that follows a special-app clean, with its own layout, title and back button.
 * It fills the shared card list with a decorative header followed by ad, promotion and feedback
 * cards. onCreate wires up the views, the list controller and the accessibility state, and it
 * starts with an empty card list so that populateCards builds one. Unlike the junk result screen,
 * it reads nothing from the intent and adds neither a late-arriving secondary ad nor an app-clean
 * card.
 */
package com.selritec.cache.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsavo.config.service.RemoteConfig;
import com.selritec.cache.R;
import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.teltator.accessibility.monitor.MonitorSettingsWriter;
import com.lorririx.clean.smartlock.SmartLockUtils;
import com.lorririx.clean.ui.CommonResultActivity;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.DecorCard;
import com.lorririx.clean.widget.card.model.NativeAdCard;
import com.lorririx.global.utils.BoostUtils;
import com.lorririx.global.utils.RandomUtils;
import com.lorririx.launcher.track.Statistics;
import com.ultron.rv3.factory.RootManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class SpecialAppCleanResultActivity extends CommonResultActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById lookups below search it.
        setContentView(R.layout.activity_app_clean);
        setStatusBarColor(getResources().getColor(com.selritec.cache.R.color.color_app_clean_btn_bg));
        titleView = (TextView) findViewById(com.selritec.cache.R.id.app_clean_layout_up_layout_title);
        appContext = getApplicationContext();
        adManager = RootManagerFactory.create(getApplicationContext());
        accessibilityMonitor = new MonitorSettingsWriter(getApplicationContext());
        isAccessibilityChecked = false;
        isAccessibilityEnabled = AccessibilityHelper.isAccessibilityServiceEnabled(appContext);
        canRequestAccessibility = AccessibilityHelper.isAccessibilitySupported();
        hasUsageAccess = accessibilityMonitor.clearLightFlag();
        findViewById(R.id.app_clean_layout_up_layout_back).setOnClickListener(this);
        resultList = (RecyclerView) findViewById(R.id.app_clean_recyclerview);
        // Wraps the RecyclerView in a ListController and applies its layout manager.
        resultAdapter = new ListController(this, resultList);
        resultAdapter.applyLayoutManager();
        // An empty list makes the first populateCards call build the cards.
        cards = new ArrayList<>();
        // Runs last because setTitleForType writes to titleView, which must already have been
        // found.
        setTitleForType(103);
    }

    @Override
    protected final boolean shouldShowLayout() {
        return false;
    }

    /**
     * Only type 103, the value getResultType returns, replaces the title with the special-app text
     * after the base handling. Other types keep whatever the base class set.
     */
    @Override protected final void setTitleForType(int resultType) {
        super.setTitleForType(resultType);
        switch (resultType) {
            case 103:
                titleView.setText(com.selritec.cache.R.string.app_clean_wa);
                break;
            default:
                break;
        }
    }

    /**
     * Reads no extras, so the title and the cards don't depend on the size passed to launch.
     */
    @Override
    protected final void parseIntent(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_clean_layout_up_layout_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public final int getResultType() {
        return 103;
    }

    @Override
    public final void populateCards() {
        // Builds only when the list is empty, so repeat calls keep the existing cards.
        if (cards == null || cards.isEmpty()) {
            cards = new ArrayList<>();

            DecorCard decorCard = new DecorCard();
            decorCard.backgroundColor = R.color.app_clean_top_color;
            decorCard.imageRes = com.selritec.cache.R.drawable.wa_background_img_transparent;
            // The decorative header takes the first position and doesn't respond to clicks.
            decorCard.clickable = false;
            cards.add(decorCard);

            CardItem adCard = createEmergencyAdCard();
            if (adCard != null) {
                cards.add(adCard);
            }

            float possibility = RemoteConfig.getFloat(getApplicationContext(), "config",
                    "show_ads_in_rubbish_result_possibility", 1.0F);
            boolean showAdCard = RandomUtils.rollChance(possibility);
            // Native ad cards appear only when there is no emergency ad card and the configured
            // chance roll, default 1.0, succeeds.
            if ((adCard == null) && showAdCard) {
                List<NativeAdCard> nativeAdCards = createAdCards();
                if (nativeAdCards.size() > 0) {
                    cards.addAll(nativeAdCards);
                }
            }

            // The smart lock card is offered only while the charging locker is disabled.
            if (SmartLockUtils.isChargingLockerDisabled(appContext)){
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
     * Uses FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start the screen. backToHome
     * is always false for this screen.
     */
    public static void launch(Context context, long cleanSize) {
        ComponentName componentName = new ComponentName(context, SpecialAppCleanResultActivity.class);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        intent.putExtra("junk_size", cleanSize);
        intent.putExtra("backToHome", false);
        context.startActivity(intent);
    }

}
