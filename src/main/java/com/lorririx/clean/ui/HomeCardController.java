/*
 * Drives the home screen's card list. The constructor binds a ListController to the given
 * RecyclerView, and background tasks such as ListCardLoadTask change the card data in cardItems
 * and then post to uiHandler so the adapter is touched on the handler's thread. Message 100 hands
 * the whole list to the adapter, 101 removes the first SizeCard with a removal animation, and 102
 * asks the adapter to refresh. Card taps arrive through cardClickListener, which opens screens,
 * writes preference flags and logs events by card type. createCard and the type-40 button branch
 * share the hasCardBeenAdded flag.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.sellelia.aar.applock.track.EventTracker;
import com.sellelia.aar.applock.utils.AppListCache;
import com.android.commonlib.widget.expandable.model.Child;
import com.sellelia.aar.applock.data.model.AppInfo;
import com.selritec.cache.AppCleanActivity;
import com.selritec.cache.stats.EventLogger;
import com.lorririx.clean.feedback.FeedbackActivity;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.action.CardAction;
import com.lorririx.clean.widget.card.model.BoostCardDynamic;
import com.lorririx.clean.widget.card.model.ButtonsCard;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.SizeCard;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.core.RootManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 卡片管理控制类
 */
public final class HomeCardController implements View.OnClickListener {
    /**
     * Set by createCard when the type-40 card has no size but a positive count; once set, the
     * type-40 button shows a prompt instead of opening the clean screen.
     */
    boolean hasCardBeenAdded = false;
    /**
     * Set to true on each click of the type-40 card's button and never reset in this class.
     */
    boolean hasUserOpenedApp = false;

    Activity activity = null;
    ListController cardAdapter;
    /**
     * Application context taken in the constructor; the entry listeners check it for null before
     * launching screens.
     */
    Context context = null;
    private RecyclerView recyclerView = null;
    public ButtonsCard cardView;
    long usedRamMb = 362L;
    private RootManager rv3Adapter = null;
    ArrayList<CardItem> visibleCardItems;
    List<CardItem> cardItems;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the controller; background tasks post here instead of touching the adapter
     * directly.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            List<CardItem> list = null;
            switch (msg.what) {
                case 100:
                    if (activity != null && !activity.isFinishing()) {
                        // Passes the current cardItems reference as is; if the activity is
                        // finishing, the update is dropped.
                        list = cardItems;
                        cardAdapter.updateData(list);
                    }
                    break;
                case 101:
                    if (null != cardAdapter && null != cardAdapter.adapter && cardItems != null && cardItems.size() > 0) {
                        // i counts list positions, so it equals the adapter position of the
                        // matched item. For example, a SizeCard at index 2 leads to
                        // notifyItemRemoved(2).
                        int i = 0;
                        for (CardItem cardItem : cardItems) {
                            if (cardItem instanceof SizeCard) {
                                cardItems.remove(cardItem);
                                cardAdapter.adapter.notifyItemRemoved(i);
                                // Breaking right after remove ends the for-each loop before its
                                // iterator runs again on the changed list, and it limits removal
                                // to the first SizeCard found.
                                break;
                            }
                            i++;
                        }

                    }
                    break;
                case 102:
                    if (activity != null && !activity.isFinishing()) {
                        cardAdapter.refresh();
                    }
                    break;
            }
        }
    };

    /**
     * The activity must be non-null, because its application context is read right away; the
     * ListController is created and given its layout manager here.
     */
    public HomeCardController(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.recyclerView = recyclerView;
        cardAdapter = new ListController(this.activity, this.recyclerView);
        cardAdapter.applyLayoutManager();

        rv3Adapter = RootManagerFactory.getInstance(context);
    }


    @Override
    public final void onClick(View paramView) {
    }

    /**
     * Builds a card from a new, empty SizeCard.
     */
    final CardItem createCard() {
        return createCard(new SizeCard());
    }

    /**
     * Delegates building to the helper, with cardClickListener attached, and may return null. For
     * a type-40 result with totalSize at or below 0 and count above 0 (for example totalSize 0 and
     * count 3), it sets hasCardBeenAdded.
     */
    final CardItem createCard(SizeCard sizeCard) {
        CardItem cardItem = WhatsAppCleanCardHelper.buildWhatsAppCard(context, sizeCard, this.cardClickListener);
        if (cardItem != null && cardItem.getType() == 40 && ((SizeCard) cardItem).totalSize <= 0 && ((SizeCard) cardItem).count > 0) {
            hasCardBeenAdded = true;

        }
        return cardItem;
    }


    /**
     * Returns up to four package names from list, ordered by AppListCache.recentPackages rather
     * than by list order, and leaves out apps absent from recentPackages. Every element of list
     * must be an AppInfo, as each is cast. With recentPackages [a, b, c] and list holding c and a,
     * the result is [a, c]. A package that appears twice in list is added twice.
     */
    static List<String> pickTopApps(List<Child> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        LinkedList<String> recentApps = AppListCache.recentPackages;
        List<String> topApp = new ArrayList<>();

        // 按 recentPackages 的顺序挑出列表中的应用
        for (String appPkg : recentApps) {
            // The nested scan makes one comparison for each pair of recent package and list entry.
            for (Child appItem : list) {
                if (appPkg.equals(((AppInfo) appItem).packageName)) {
                    topApp.add(((AppInfo) appItem).packageName);
                }
            }
        }

        //最多保留四个
        List<String> resultList = new ArrayList<>();
        int count = 0;

        for (String packageName : topApp) {
            if (count < 4) {
                if (packageName == null) {
                    continue;
                }
                resultList.add(packageName);
                count++;
            } else {
                break;
            }
        }
        return resultList;
    }

    /**
     * 点击卡片触发事件
     */
    CardAction cardClickListener = new CardAction() {
        // Taps on the item of types 17, 38 and 40 go to onButtonClick. Type 32 first records in
        // preferences that the user learned the app lock card and then opens app lock; type 34
        // opens feedback. A null card and any other type are ignored.
        @Override
        public final void onItemClick(CardItem card) {
            if (card == null) {
                return;
            }
            switch (card.getType()) {
                case 17:
                    onButtonClick(card);
                    break;
                case 32:
                    if (context != null) {
                        SharePrefUtils.putBoolean(context, "sp_key_is_user_learned_applock_action_or_card", true);
                        EventTracker.track(1042);
                        AppLockPasswordActivity.launch(context.getApplicationContext());
                    }
                    break;
                case 34:
                    FeedbackActivity.start(activity);
                    break;
                case 38:
                    onButtonClick(card);
                    break;
                case 40:
                    onButtonClick(card);
                    break;
            }
        }

        // Type 17 always marks five stars as given and shows the rate dialog. Type 38 does the
        // same only when the card is cleanable, and a type-38 card must be a BoostCardDynamic or
        // the cast throws.
        @Override
        public final void onButtonClick(CardItem card) {
            if (card == null) {
                return;
            }
            switch (card.getType()) {
                case 17:
                    SharePrefUtils.putBoolean(context, "five_start_given", true);
                    Statistics.recordEvent(10013);
                    SharePrefUtils.putBoolean(context, "key_show_rate_us", true);
                    DialogUtils.showRateUsDialog(context);
                    break;
                case 38:
                    BoostCardDynamic boostCardDynamic = (BoostCardDynamic) card;
                    if (boostCardDynamic != null && boostCardDynamic.cleanable) {
                        SharePrefUtils.putBoolean(context, "five_start_given", true);
                        Statistics.recordEvent(10013);
                        SharePrefUtils.putBoolean(context, "key_show_rate_us", true);
                        DialogUtils.showRateUsDialog(context);
                    }
                    break;
                case 40:

                    // Set before branching, so both outcomes mark the card as opened.
                    hasUserOpenedApp = true;
                    // Without the flag from createCard, three events are logged and the clean
                    // screen opens. With it, one event is logged and a prompt for a fixed package
                    // name is shown.
                    if (!hasCardBeenAdded) {

                        EventLogger.logEvent(10180);
                        EventLogger.logEvent(10049);
                        EventLogger.logEvent(10137);

                        AppCleanActivity.start(activity);
                    } else {
                        EventLogger.logEvent(10181);
                        DialogUtils.showAppPrompt(context, "com.whatsapp");
                    }
                    // 记录点击时间（分钟）
                    SharePrefUtils.putInt(context, "sp_key_app_clean_card_click", (int)(System.currentTimeMillis()/1000/60));
                    break;
            }
        }

    };
}
