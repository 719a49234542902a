/*
 * Runs the home screen. It sets up a side drawer, a RecyclerView of cards managed through
 * HomeCardController, and an optional bird animation that follows the card list animation; it also
 * starts the ad SDK, a file-indexing service request and the exit-clean ad listener. onResume
 * builds the buttons card on the first pass, then posts MSG_ADD_CARD to uiHandler, which appends
 * the other cards once; later resumes refresh the memory figure and the card at index 1.
 * onBackPressed uses exitPending and a delayed MSG_CANCEL_EXIT for a double-press exit, and may
 * show an exit-clean ad when memory use is high. onStop drops pending handler messages.
 */
package com.lorririx.clean.ui;

import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.adsdk.base.core.AdSdkFactory;
import com.adsdk.base.core.AdSdkHelper;
import com.android.commonlib.util.ToastHelper;
import com.ixsavo.config.service.RemoteConfig;
import com.sellelia.aar.applock.utils.AppListCache;
import com.sellelia.aar.applock.utils.AppLockUtils;
import com.module.app.exit.clean.ExitCleanHelper;
import com.module.app.exit.clean.ad.ExitCleanAdManager;
import com.module.app.exit.clean.ad.ExitCleanConfig;
import com.module.app.exit.clean.utils.ExitCleanPolicy;
import com.module.app.exit.clean.utils.ExitCleanTimeUtils;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.storage.volume.StorageVolumes;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.DialogUtils;
import com.lorririx.clean.feedback.FeedbackManager;
import com.lorririx.clean.service.CoreService;
import com.lorririx.clean.service.MemoryMonitor;
import com.lorririx.clean.widget.boost.ListController;
import com.lorririx.clean.widget.card.model.BoostCardDynamic;
import com.lorririx.clean.widget.card.model.BoostCardThree;
import com.lorririx.clean.widget.card.model.BoostCardTwo;
import com.lorririx.clean.widget.card.model.ButtonsCard;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ListCard;
import com.lorririx.clean.widget.card.model.PromoCardThree;
import com.lorririx.clean.widget.card.model.PromoCardTwo;
import com.lorririx.clean.widget.card.model.SizeCard;
import com.lorririx.clean.widget.card.model.TipsCard;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.ultron.era.keepalive.KeepAliveHelper;
import com.sword.taskmanager.memory.MemoryOccupyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.interlaken.common.thread.TaskExecutor;
import com.lorririx.global.utils.PackageUtils;
import org.galvalor.stark.interstitial.comb.core.InterstitialCallback;
import org.galvalor.stark.interstitial.comb.core.InterstitialManager;

/**
 * Listens for clicks itself so the settings view can toggle the drawer through onClick.
 */
public class HomeActivity extends ProcessBaseActivity implements View.OnClickListener {
    private AdSdkHelper adSdkHelper;
    private DrawerLayout drawerLayout = null;
    private HomeDrawerController drawerController = null;
    private Context appContext = null;
    private RecyclerView homeList = null;
    private HomeCardController cardController = null;
    private ImageView settingIcon;

    /**
     * True from the first back press until MSG_CANCEL_EXIT arrives two seconds later or onStop
     * runs; a second press while it is true finishes the activity.
     */
    private boolean exitPending = false;
    private static final int MSG_CANCEL_EXIT = 2;
    private static final int MSG_ADD_CARD = 1;
    private static final int MSG_REFRESH_VIES = 3;
    /**
     * Set by the first MSG_ADD_CARD; until then every onResume posts that message again, so the
     * extra cards are built on the first message that gets handled.
     */
    private boolean cardsInitialized;
    private FrameLayout contentFrame;
    /**
     * Found lazily in onAnimationStart2 and read by the other two callbacks, so it stays null, and
     * they do nothing, until the start callback has run.
     */
    private ImageView birdImage;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity, and every case runs there with direct access to the views and
     * controllers.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_CARD:
                    // Marked done before the null check, so later resumes stop posting this
                    // message even when the card list had already been built.
                    cardsInitialized = true;
                    HomeCardController controller = HomeActivity.this.cardController;
                    // Builds the extra cards only when visibleCardItems is still null, so a
                    // repeated message cannot add them twice; the list ends up in the order the
                    // blocks below run.
                    if (controller.visibleCardItems == null) {
                        controller.visibleCardItems = new ArrayList<>();
                        // When createCard returns a card it is added first, so after the append at
                        // the end it sits at index 1, right after the buttons card that onResume
                        // put at index 0. That is the slot onResume checks on later resumes.
                        CardItem smartLocker = controller.createCard();
                        if (smartLocker != null) {
                            controller.visibleCardItems.add(smartLocker);
                        }

                        RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_super_boost", 0);
                        RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_five_star", 0);

                        // Each of the following cards is added only when its remote flag equals 1;
                        // the default of 0 leaves every one of them out when the config has no
                        // value.
                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_game_accelerate", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardTwo boostCardTwo2 = new BoostCardTwo();
                                boostCardTwo2.backgroundRes = R.drawable.boost_card_list_item_card_2_bg_game_accelerate;
                                boostCardTwo2.title = controller.context.getString(R.string.string_boost_card_list_item_card_2_game_accelerate_title);
                                boostCardTwo2.content = controller.context.getString(R.string.string_boost_card_list_item_card_2_game_accelerate_content);
                                boostCardTwo2.buttonText = controller.context.getString(R.string.boost_btn);
                                boostCardTwo2.showIcon = true;
                                boostCardTwo2.action = controller.cardClickListener;
                                cards.add(boostCardTwo2);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_new_version_release", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardTwo boostCardTwo3 = new BoostCardTwo();
                                boostCardTwo3.backgroundRes = R.drawable.boost_card_list_item_card_2_bg_new_version_release;
                                boostCardTwo3.title = "New version detected";
                                boostCardTwo3.content = "The latest version can provide better service for you. Update now!";
                                boostCardTwo3.buttonText = controller.context.getString(R.string.update_dialog_download);
                                boostCardTwo3.showIcon = false;
                                boostCardTwo3.action = controller.cardClickListener;
                                cards.add(boostCardTwo3);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_upgrade_new_version", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardThree boostCardThree = new BoostCardThree();
                                boostCardThree.backgroundRes = R.drawable.boost_card_list_item_card_3_bg_upgrade_new_version;
                                boostCardThree.showButton = false;
                                boostCardThree.action = controller.cardClickListener;
                                cards.add(boostCardThree);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_super_power_save", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                // The number passed to each BoostCardDynamic constructor differs
                                // between these cards, while the fields set afterwards give text,
                                // colors and layout.
                                BoostCardDynamic boostCardDynamic4 =
                                        new BoostCardDynamic(35);
                                boostCardDynamic4.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_super_power_save;
                                boostCardDynamic4.title = controller.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_title);
                                boostCardDynamic4.content = controller.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_content);
                                boostCardDynamic4.buttonText = controller.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_btn_text);
                                boostCardDynamic4.gravity = Gravity.BOTTOM | Gravity.CENTER;
                                boostCardDynamic4.showButton = true;
                                boostCardDynamic4.showIcon = false;
                                boostCardDynamic4.action = controller.cardClickListener;
                                cards.add(boostCardDynamic4);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_phone_status", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardDynamic boostCardDynamic5 =
                                        new BoostCardDynamic(36);
                                boostCardDynamic5.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_phone_status;
                                boostCardDynamic5.title = controller.context.getString(R.string.string_boost_card_list_item_card_4_phone_status_title);
                                // The content is HTML, so the RAM figure shows in yellow after the
                                // clean-button text; for example, a usedRamMb of 1200 appends "
                                // 1200MB RAM" inside the font tag.
                                boostCardDynamic5.content = Html.fromHtml(
                                        controller.context.getString(R.string.string_boost_dialog_btn_clean)
                                                + "<font color='yellow'> " + controller.usedRamMb + "MB RAM</font>");
                                boostCardDynamic5.contentColor = Color.WHITE;
                                boostCardDynamic5.buttonText = controller.context.getString(R.string.string_boost_card_list_item_card_4_phone_status_btn_text);
                                boostCardDynamic5.gravity = Gravity.BOTTOM | Gravity.CENTER;
                                boostCardDynamic5.contentSize = 16;
                                boostCardDynamic5.showButton = true;
                                boostCardDynamic5.showIcon = false;
                                boostCardDynamic5.action = controller.cardClickListener;
                                cards.add(boostCardDynamic5);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_start_boost", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardDynamic boostCardDynamic6 =
                                        new BoostCardDynamic(37);
                                boostCardDynamic6.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_start_booost;
                                boostCardDynamic6.title = controller.context.getString(R.string.super_boost);
                                boostCardDynamic6.content = controller.context.getString(R.string.super_boost_description);
                                boostCardDynamic6.buttonText = controller.context.getString(R.string.authorization_btn);
                                boostCardDynamic6.buttonBackgroundRes = R.drawable.bg_btn_little_corner_2dip_color_ffffff;
                                boostCardDynamic6.buttonTextColor = Color.parseColor("#444444");
                                boostCardDynamic6.showButton = true;
                                boostCardDynamic6.showIcon = false;
                                boostCardDynamic6.action = controller.cardClickListener;
                                cards.add(boostCardDynamic6);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_cpu_cool_down", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                BoostCardDynamic boostCardDynamic7 =
                                        new BoostCardDynamic(39);
                                boostCardDynamic7.title = controller.context.getString(R.string.cpu_cooler);
                                boostCardDynamic7.titleRes = Color.parseColor("#444444");
                                boostCardDynamic7.content = controller.context.getString(R.string.string_boost_card_list_item_card_4_cpu_cool_down_content);
                                boostCardDynamic7.contentColor = Color.parseColor("#88444444");
                                boostCardDynamic7.buttonText = controller.context.getString(R.string.string_boost_card_list_item_card_4_cpu_cool_down_btn_text);
                                boostCardDynamic7.buttonBackgroundRes = R.drawable.shaped_color_bg_1a99ff;
                                boostCardDynamic7.buttonTextColor = Color.WHITE;
                                boostCardDynamic7.showButton = true;
                                boostCardDynamic7.iconRes = R.drawable.boost_card_list_item_card_4_img_cpu_cool_down;
                                boostCardDynamic7.showIcon = true;
                                boostCardDynamic7.action = controller.cardClickListener;
                                cards.add(boostCardDynamic7);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_power_consume_ranking_list_vertical", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                PromoCardTwo promoCardTwo8 = new PromoCardTwo();
                                promoCardTwo8.action = controller.cardClickListener;
                                cards.add(promoCardTwo8);
                            }
                        }

                        if (RemoteConfig.getInt(controller.context, "common_prop",
                                "home_is_show_card_power_consume_ranking_list_horizontal", 0) == 1) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                PromoCardThree promoCardThree9 = new PromoCardThree();
                                promoCardThree9.action = controller.cardClickListener;
                                cards.add(promoCardThree9);
                            }
                        }

                        // The tips card is added only when the controller has an activity, because
                        // all of its strings come from that activity; its card click and its
                        // button click share the same WhiteListEntryListener.
                        TipsCard tipsCard = new TipsCard();
                        if (controller.activity != null) {
                            tipsCard.title = controller.activity.getString(R.string.boost_unexpected_apps_title);
                            tipsCard.summary = controller.activity.getString(R.string.boost_unexpected_apps_summary);
                            tipsCard.actionText = controller.activity.getString(R.string.boost_button_add);
                            tipsCard.actionClickListener = new WhiteListEntryListener(controller);
                            tipsCard.clickListener = tipsCard.actionClickListener;
                            tipsCard.logoRes = R.drawable.tips_ignore;
                            controller.visibleCardItems.add(tipsCard);
                        }

                        // The list card is offered only while app lock is not enabled. It is added
                        // hidden with no items first, so it keeps its place in the order whether
                        // or not its items are ready yet.
                        if (!AppLockUtils.isAppLockEnabled(controller.context)) {
                            ArrayList<CardItem> cards = controller.visibleCardItems;
                            if (cards != null) {
                                ListCard listCard = new ListCard();
                                listCard.items = null;
                                listCard.action = controller.cardClickListener;
                                listCard.visible = false;
                                cards.add(listCard);
                                // With a non-empty cache the card is filled from pickTopApps and
                                // shown at once; a null or empty cache takes the background path.
                                if (AppListCache.cachedApps != null && !AppListCache.cachedApps.isEmpty()) {
                                    listCard.items = HomeCardController.pickTopApps(AppListCache.cachedApps);
                                    listCard.visible = true;
                                } else {
                                    // no cached apps yet, load them in the background
                                    TaskExecutor.getInstance().execute(new ListCardLoadTask(controller, listCard));
                                }
                            }
                        }

                        // Appends the whole visible list after the items already in cardItems,
                        // then hands the combined list to the adapter so the new cards appear
                        // below the buttons card.
                        controller.cardItems.addAll(controller.visibleCardItems);
                        controller.cardAdapter.updateData(controller.cardItems);
                    }
                    break;
                case MSG_CANCEL_EXIT:
                    // Ends the two-second window opened by the first back press, so the next press
                    // starts over with the toast.
                    HomeActivity.this.exitPending = false;
                    break;
                case MSG_REFRESH_VIES:
                    HomeActivity.this.refreshHomeViews();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removal is tried whether or not onCreate added the callback, which it does only when the
     * exit-clean ad is enabled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        if (interstitialManager.listeners != null) {
            interstitialManager.listeners.remove(interstitialCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.boost_activity_home);
        View settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);

        settingIcon = (ImageView) findViewById(R.id.setting_icon_ponit);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerController = new HomeDrawerController(this, drawerLayout);
        homeList = (RecyclerView) findViewById(R.id.home_list);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        cardController = new HomeCardController(this, homeList);
        // The bird animation runs only when the remote switch is 1 and either the saved flag is
        // still 1, which its default makes true on the first run, or a random float falls at or
        // under the configured chance. With the default 0.2, a draw of 0.15 shows it and 0.35 does
        // not.
        if (RemoteConfig.getInt(this, "common_prop", "can_show_home_init_bird", 0) == 1
                && (SharePrefUtils.getInt(appContext, "sp_show_bird_anim", 1) == 1
                || new Random().nextFloat() <= RemoteConfig.getFloat(this,
                "common_prop", "home_init_bird_probably", 0.2f))) {
            // Stores 2 so that after the first showing only the random chance can turn the
            // animation on again.
            SharePrefUtils.putInt(appContext, "sp_show_bird_anim", 2);
            HomeCardController cardController = this.cardController;
            // The three callbacks are hooked to the card adapter, which calls them as its list
            // animation starts, updates and ends.
            ListController.Callback callback =
                    new ListController.Callback() {
                        @Override
                        public final void onAnimationStart2() {
                            birdImage = (ImageView) findViewById(R.id.content_frame_bird_img);
                            if (birdImage != null) {
                                birdImage.setVisibility(View.VISIBLE);
                                AnimationDrawable ad =
                                        (AnimationDrawable) birdImage.getBackground();
                                ad.start();
                            }
                        }

                        @Override
                        public final void onAnimationUpdate2(int animatedY) {
                            if (birdImage != null) {
                                int birdImageWidth = birdImage.getHeight();
                                if (birdImageWidth != 0) {
                                    birdImage.setVisibility(View.VISIBLE);
                                    FrameLayout.LayoutParams bottomMargin =
                                            (FrameLayout.LayoutParams) birdImage.getLayoutParams();
                                    // Margin equals image height plus the gap from the animated Y
                                    // to the frame bottom, minus the dpToPx value of 48, plus that
                                    // of 4. With height 60, frame 1000, animatedY 700 and values
                                    // 96 and 8, it is 60 + (1000 − 700 − 96) + 8 = 272.
                                    int i = birdImageWidth + ((contentFrame.getHeight() - animatedY)
                                                            - TextSpanUtils.dpToPx(appContext, 48.0f))
                                                    + TextSpanUtils.dpToPx(appContext, 4.0f);
                                    bottomMargin.bottomMargin = i;
                                    birdImage.setLayoutParams(bottomMargin);
                                }
                            }
                        }

                        @Override
                        public final void onAnimationEnd2() {
                            // Sends the bird off with a random flight: a horizontal distance, an
                            // upward distance and a tilt that follows the direction of flight, all
                            // over 1.3 seconds.
                            if (birdImage != null) {
                                int tar;
                                int factorX = 1;
                                int factorY = 1;
                                Random random = new Random();
                                // The horizontal target is 0 to 999 pixels, flipped to the left
                                // half of the time since factorX is 1.
                                tar = random.nextInt(1000);
                                tar *= Math.random() > 0.5D ? factorX : -1;//x
                                int factorY1 = Math.random() > 0.5D ? 0 : 1;
                                // The vertical target is always upward, from −3000 to −1501,
                                // because nextInt(1500) is subtracted from 3000 before negating.
                                int grade = -(3000 - random.nextInt(1500));

                                // Converts the flight direction to whole degrees: asin of the
                                // horizontal part over the path length. For tar 500 and grade
                                // −2000, the length is about 2061.6, the ratio is 0.2425, and the
                                // result rounds to 14.
                                int radian = Math.round(
                                        (float) (Math.asin(tar / Math.sqrt(tar * tar + grade * grade))
                                                / Math.PI * 180.0D));
                                double deg = 90.0D * (Math.random() > 0.5D ? factorY : -1);
                                // factorY1 is 0 or 1, so the tilt is either the flight angle alone
                                // or that angle turned by plus or minus 90; with 14 that gives 14,
                                // 104 or −76.
                                int rotation = (int) (radian + (factorY1 * deg));
                                ObjectAnimator translationX =
                                        ObjectAnimator.ofFloat(birdImage, "translationX",
                                                new float[]{0.0F, tar}).setDuration(1300L);
                                translationX.setInterpolator(new AccelerateInterpolator());
                                ObjectAnimator translationY =
                                        ObjectAnimator.ofFloat(birdImage, "translationY",
                                                new float[]{0.0F, grade}).setDuration(1300L);
                                translationY.setInterpolator(new AnticipateInterpolator(0.8F));
                                ObjectAnimator rot =
                                        ObjectAnimator.ofFloat(birdImage, "rotation",
                                                new float[]{rotation}).setDuration(1300L);
                                rot.setInterpolator(new DecelerateInterpolator());
                                AnimatorSet animatorSet = new AnimatorSet();
                                // The three animators run together; rotation has a single end
                                // value, so it starts from the image's current rotation.
                                animatorSet.playTogether(new Animator[]{translationX, translationY, rot});
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animator) {
                                        // Removing the image from contentFrame after the flight
                                        // keeps it from staying on screen; the null check covers a
                                        // field that was never found.
                                        if (birdImage != null) {
                                            birdImage.clearAnimation();
                                            contentFrame.removeView(birdImage);
                                        }
                                    }
                                });
                                animatorSet.start();
                            }
                        }
                    };
            // Set only when the bird check passes, so otherwise the adapter has no listener from
            // this code.
            cardController.cardAdapter.listener = callback;
        }

        FeedbackManager.start(getApplicationContext());

        // 初始化 AdSDK
        try {
            adSdkHelper = AdSdkFactory.create(getApplicationContext());
            // Any exception from creating or starting the helper is caught, so the home screen
            // still opens without the ad SDK.
            adSdkHelper.init();
        } catch (Exception e) {

        }

        // 索引文件
        final Intent intent = new Intent(getApplicationContext(),
                CoreService.class);
        // The action string tells CoreService which job to run for this start request.
        intent.setAction("action_index_files");
        startService(intent);

        Statistics.recordEvent(10117);

        setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));

        // The interstitial listener is registered only on this branch; onDestroy removes it. The
        // exit-clean ad is also loaded here, and its callback shows it over this activity once
        // load calls show.
        if (ExitCleanHelper.isExitCleanAdEnabled(this)) {
            InterstitialCallback callback = interstitialCallback;
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            if (interstitialManager.listeners != null) {
                interstitialManager.listeners.add(callback);
            }
            final ExitCleanAdManager adManager = ExitCleanAdManager.getInstance(this);
            adManager.load(new ExitCleanHelper.ExitCleanCallback() {
                @Override
                public void show() {
                    adManager.show(HomeActivity.this);
                }
            });
        }
    }

    /**
     * Called from onResume and for MSG_REFRESH_VIES; it updates the drawer's new-feature dots, the
     * CPU temperature, the app-clean entry and the dot on the settings icon.
     */
    private void refreshHomeViews() {
        HomeDrawerController drawerController = this.drawerController;
        if (drawerController.smartLockDot != null) {
            // Visibility 8 is GONE and 0 is VISIBLE, so the dot disappears once the user is
            // recorded as having learned the smart locker.
            drawerController.smartLockDot.setVisibility(
                    SharePrefUtils.getBoolean(drawerController.appContext,
                            "sp_key_is_user_learned_smartLocker_action_or_card", false) ? 8 : 0);
        }

        if (drawerController.applockDot != null) {
            // The app lock dot is hidden on every refresh, whatever is stored.
            drawerController.applockDot.setVisibility(View.GONE);
        }

        if (drawerController.desktopShortcutsDot != null) {
            drawerController.desktopShortcutsDot
                    .setVisibility(SharePrefUtils.getBoolean(drawerController.appContext,
                            "sp_key_is_user_learned_desktop_shortcuts_drawer", false) ? 8 : 0);
        }

        drawerController.refreshCpuTemp();

        // The app-clean entry appears only while the WhatsApp package is installed, with the
        // drawer controller as its click listener; otherwise it is hidden.
        if (PackageUtils.isPackageInstalled(drawerController.appContext, "com.whatsapp")) {
            drawerController.appCleanView.setOnClickListener(drawerController);
            drawerController.appCleanView.setVisibility(View.VISIBLE);
            drawerController.appCleanIcon =
                    (ImageView) drawerController.activity.findViewById(R.id.home_settingbar_layout_app_clean_img);
        } else {
            drawerController.appCleanView.setVisibility(View.GONE);
        }

        if (settingIcon != null) {
            boolean learnedSmartLocker = SharePrefUtils.getBoolean(appContext,
                    "sp_key_is_user_learned_smartLocker_action_or_card", false);
            // the dot is hidden only once the user has learned both features
            settingIcon.setVisibility(SharePrefUtils.getBoolean(appContext,
                    "sp_key_is_user_learned_desktop_shortcuts_drawer", false) && learnedSmartLocker
                    ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshHomeViews();

        // A resume folds the buttons card back to its collapsed state before the card list is
        // refreshed.
        HomeCardController theCardController = this.cardController;
        if (theCardController.cardView != null) {
            theCardController.cardView.expanded = false;
        }

        // type 40 is the size card
        if (theCardController.cardItems != null && (theCardController.cardItems.size() > 1) && (theCardController.cardItems.get(1).getType() == 40)) {
            // When index 1 already holds the size card, it is rebuilt from the old one; a null
            // result replaces nothing, and the card is removed only if the user has not opened the
            // app. If index 1 holds another card, a new one from createCard is inserted there
            // instead.
            CardItem size = theCardController.createCard((SizeCard) theCardController.cardItems.get(1));
            if (size != null) {
                theCardController.cardItems.set(1, size);
            } else if (!theCardController.hasUserOpenedApp) {
                theCardController.cardItems.remove(1);
            }
        } else if (theCardController.cardItems != null && theCardController.cardItems.size() > 1) {
            CardItem size = theCardController.createCard();
            if (size != null) {
                theCardController.cardItems.add( 1, size);
            }
        }

        // Refreshes used RAM as the total times the fraction from queryMemPercent; on the first
        // resume cardView is still null, so this waits for the block below.
        theCardController = this.cardController;
        if (theCardController.cardView != null) {
            ButtonsCard buttonsCard = theCardController.cardView;
            buttonsCard.ramUsed = (long) ((float) buttonsCard.ramTotal * MemoryMonitor.queryMemPercent(theCardController.context, 2));
        }

        // Runs only on the first resume: it creates the list with the buttons card as item 0 and
        // wires its six entry listeners to the controller.
        if (theCardController.cardItems == null) {
            theCardController.cardItems = new ArrayList<CardItem>();
            theCardController.cardView = new ButtonsCard();
            ButtonsCard theMessageCard = theCardController.cardView;
            theMessageCard.junkListener = new JunkEntryListener(theCardController);
            theMessageCard.boostListener = new BoostEntryListener(theCardController);
            theMessageCard.cpuListener = new CpuEntryListener(theCardController);
            theMessageCard.appLockListener = new AppLockEntryListener(theCardController);
            theMessageCard.smartLockListener = new SmartLockEntryListener(theCardController);
            theMessageCard.appCleanListener = new AppCleanEntryListener(theCardController);
            // Total memory in bytes, as the storage figures below. Example: 4096 MB gives
            // 4,294,967,296, and a fraction of 0.6 on the next line gives 2,576,980,377.
            theMessageCard.ramTotal = DialogUtils.getTotalMemoryMb() * 1024L * 1024L;
            // The float cast keeps the multiplication fractional before it is truncated back to a
            // whole byte count.
            theMessageCard.ramUsed = (long) ((float) theMessageCard.ramTotal * MemoryMonitor.queryMemPercent(theCardController.context, 2));
            StorageVolumes.VolumeInfo volume = StorageVolumes.getExternalVolume();
            theMessageCard.expanded = false;
            // Storage figures are set only when the external volume reports file system info;
            // otherwise they keep their defaults.
            if (volume != null && volume.fsInfo != null) {
                // Used space is the total minus free bytes; for example, 64,000,000,000 total and
                // 20,000,000,000 free gives 44,000,000,000.
                theMessageCard.diskUsed = volume.fsInfo.totalBytes - volume.fsInfo.freeBytes;
                theMessageCard.diskTotal = volume.fsInfo.totalBytes;
            }

            theCardController.cardItems.add(theMessageCard);
        }

        // Pushes the current list to the adapter on every resume, so changes made above show
        // without waiting for the card message.
        theCardController.cardAdapter.updateData(theCardController.cardItems);

        // A delay of 0 still queues the message, so the extra cards are built after onResume
        // returns and after the buttons card has been handed to the adapter.
        if(!cardsInitialized) {
            uiHandler.sendEmptyMessageDelayed(MSG_ADD_CARD, 0L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: back from the app cache analysis
        if (requestCode == 100)
        {
            // Refreshes the size card from the latest WhatsApp cache scan, but only when the
            // adapter and the card list both exist.
            if (cardController != null) {
                HomeCardController cardController = this.cardController;
                if (cardController.cardAdapter != null && cardController.cardItems != null) {
                    Iterator<CardItem> iterator = cardController.cardItems.iterator();

                    //find the size card
                    SizeCard size = null;
                    // Walks the list until it reaches the first card of type 40, or the end; the
                    // loop body then runs once more and always returns, so at most one card is
                    // updated.
                    while (true) {
                        if (iterator.hasNext()) {
                            CardItem item = iterator.next();
                            if (item.getType() != 40) {
                                continue;
                            }

                            size = (SizeCard) item;
                        }

                        // A null size means the list has no size card, and nothing changes.
                        if (size != null) {
                            CacheScanner.ScanSummary scanSummary
                                    = CacheScanner.getSummary("com.whatsapp");
                            if (scanSummary != null && size != null) {
                                size.bindScanResult(scanSummary);
                                // The added flag is set only when the scan result has a positive
                                // count but no total size; any other result leaves the flag as it
                                // was.
                                if (size.totalSize > 0L || size.count <= 0) {
                                    ;
                                } else {
                                    cardController.hasCardBeenAdded = true;
                                }

                                // The adapter is refreshed whenever a summary was bound, whatever
                                // happened to the flag.
                                cardController.cardAdapter.refresh();
                            }
                        }

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and is closed; nothing else happens on that press.
        if(drawerLayout.isDrawerOpen(android.support.v4.view.GravityCompat.START)) {
            drawerLayout.closeDrawer(android.support.v4.view.GravityCompat.START);
            return;
        } else {
            // Clears any pending reset before deciding, so the two-second window always starts
            // from the latest first press.
            uiHandler.removeMessages(MSG_CANCEL_EXIT);
            if (!exitPending) {
                exitPending = true;
                ToastHelper.show(Toast.makeText(getApplicationContext(),
                        getString(R.string.string_boost_home_check_finish_tips), Toast.LENGTH_SHORT));

                // The first press only shows the toast and returns; a press within two seconds
                // calls finish and goes on to the exit-clean check and the final super call.
                uiHandler.sendEmptyMessageDelayed(MSG_CANCEL_EXIT, 2000L);
                return;
            } else finish();
        }
        // Exit-clean handling runs only after finish was requested, and only when the feature is
        // enabled.
        if(ExitCleanHelper.isExitCleanEnabled(this)) {
            final ExitCleanAdManager adManager = ExitCleanAdManager.getInstance(this);
            ExitCleanHelper.ExitCleanCallback callback = new ExitCleanHelper.ExitCleanCallback() {
                @Override
                public void show() {
                    adManager.show(HomeActivity.this);
                }
            };
            if (ExitCleanAdManager.debug) {
                Log.i(ExitCleanAdManager.TAG, "checkLoadAd");
            }
            if (ExitCleanAdManager.debug) {
                Log.i(ExitCleanAdManager.TAG, "isOverInterval");
            }
            // The wait between exit ads comes from the config in seconds, default 3600, and is
            // scaled to milliseconds; with the default, an ad shown 30 minutes ago gives 1,800,000
            // ms elapsed, under 3,600,000, so nothing is shown.
            long lastAdTime = ExitCleanTimeUtils.getTime(adManager.context, "sp_key_exit_clean_ad_time");
            ExitCleanConfig intervalConfig = ExitCleanConfig.getInstance(adManager.context);
            long defaultInterval = intervalConfig.getLong("interval_seconds", 3600L);
            long interval = intervalConfig.props.getLong(intervalConfig.context, "B2tl1u", defaultInterval) * 1000L;
            long elapsed = System.currentTimeMillis() - lastAdTime;
            // Zero or negative elapsed times do not count as inside the interval, so they go on to
            // the ad checks.
            if (elapsed <= interval && elapsed > 0L) {
                if (ExitCleanAdManager.debug) {
                    Log.i(ExitCleanAdManager.TAG, "Is loading or is not over interval.");
                }
            } else {
                // The callback is stored on the manager before the policy and memory checks, so it
                // is set even when no ad is shown this time.
                adManager.exitCallback = callback;
                ExitCleanConfig thresholdConfig = ExitCleanConfig.getInstance(adManager.context);
                // Memory use is compared with a threshold from the config, default 0.75; occupancy
                // of 0.8 passes and 0.6 does not.
                float defaultThreshold = thresholdConfig.getFloat("boost_exit_clean_threshhold", 0.75F);
                float threshold = (float) thresholdConfig.props.getFloat(thresholdConfig.context, "h7tWxp", defaultThreshold);
                boolean enable = ExitCleanHelper.isExitCleanAdEnabled(adManager.context);
                // ExitCleanPolicy.isAllowed decides first; when it refuses, only a debug line is
                // logged and the normal back handling follows.
                if (ExitCleanPolicy.isAllowed(adManager.context)) {
                    long totalMemory = MemoryOccupyUtils.getTotalMemory();
                    float memOccupy = MemoryOccupyUtils.getOccupyRate(MemoryOccupyUtils.getAvailableMemory(), totalMemory);
                    if (ExitCleanAdManager.debug) {
                        Log.i(ExitCleanAdManager.TAG, "memOccupy = " + memOccupy);
                        Log.i(ExitCleanAdManager.TAG, "isEnable = " + enable);
                    }
                    if (memOccupy >= threshold && enable) {
                        ExitCleanConfig openTypeConfig = ExitCleanConfig.getInstance(adManager.context);
                        int defaultOpenType = openTypeConfig.getInt("stark.native.ad.open_type", 0);
                        // With open type 1, the ad is shown only if one exists and has not yet
                        // been shown; otherwise the normal back action runs at once and the method
                        // returns. Every other type goes straight to the callback.
                        switch (openTypeConfig.props.getInt(openTypeConfig.context, "nPTsaDy", defaultOpenType)) {
                            case 1:
                                if (ExitCleanAdManager.getAd() != null
                                        && !ExitCleanAdManager.getAd().isShown()) {
                                    break;
                                }
                                super.onBackPressed();
                                return;
                            default:
                                break;
                        }
                        // Shows the exit ad through the callback stored above, which calls
                        // adManager.show on this activity.
                        if (adManager.exitCallback != null) {
                            adManager.exitCallback.show();
                        }
                    }
                } else if (ExitCleanAdManager.debug) {
                    Log.i(ExitCleanAdManager.TAG, "In protection time");
                }
            }
        }

        // Reached after finish, whether or not an exit ad was shown, so the usual back handling
        // still runs.
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // The settings view toggles the drawer from the start edge; other views are ignored.
        switch (v.getId()) {
            case R.id.settings:
                if (drawerLayout.isDrawerOpen(android.support.v4.view.GravityCompat.START)) {
                    drawerLayout.closeDrawer(android.support.v4.view.GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(android.support.v4.view.GravityCompat.START);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending card building, the double-back reset and view refreshes, so none of them
        // run while the activity is not visible. The double-back state is cleared here instead.
        uiHandler.removeCallbacksAndMessages(null);
        exitPending = false;
    }

    /**
     * Added to InterstitialManager's listeners in onCreate and removed in onDestroy.
     */
    InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public final void onAdShown(Object o) {
            o.getClass().getSimpleName();
            // The ad object's class hash code is the key, so a shown event and the closed event
            // for the same ad class pass the same number to KeepAliveHelper.
            KeepAliveHelper.onAdShown(Integer.valueOf(o.getClass().hashCode()));
        }

        @Override
        public final void onAdClosed(Object o) {
            o.getClass().getSimpleName();
            // The closed event also passes this app's package name with the same class key.
            KeepAliveHelper.onAdClosed(Integer.valueOf(o.getClass().hashCode()), getPackageName());
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }
}
