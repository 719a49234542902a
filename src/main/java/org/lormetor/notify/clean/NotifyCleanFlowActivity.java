/*
 * Shows a cleaning screen that plays a boost animation, then reveals a scrolling list of cards: a
 * header, native ads and optional feature cards. The card list is built in onCreate and handed to
 * the adapter, and the ad callback and the feature-card click change it in place later. When
 * boosting is enabled, the RAM clearer's result is kept in cleanedSize and shown by the result
 * animation listener once the text slides up. onDestroy ends the animators and releases the ad
 * objects held by the ad singletons.
 */
package org.lormetor.notify.clean;

import com.lorririx.clean.helper.TextSpanUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sword.taskmanager.processclear.ProcessClearer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lormetor.notify.clean.ad.AdLoadListener;
import org.lormetor.notify.clean.ad.NativeAdManager;
import org.lormetor.notify.clean.ad.NotifyAdHelper;
import org.lormetor.notify.clean.animation.boost.CleanNotifyBoosterView;
import org.lormetor.notify.clean.callback.LockStatusChecker;
import org.lormetor.notify.clean.flow.CleanFlowAdapter;
import org.lormetor.notify.clean.flow.CleanFlowItemDecoration;
import org.lormetor.notify.clean.flow.card.AdBannerCard;
import org.lormetor.notify.clean.flow.card.FuncCard;
import org.lormetor.notify.clean.flow.card.HeaderCard;
import org.lormetor.notify.clean.flow.card.NativeAdCard;
import org.lormetor.notify.clean.utils.DpUtils;
import org.lormetor.notify.clean.utils.NotifyUtils;
import org.galvalor.stark.nativeads.NativeAd;

public class NotifyCleanFlowActivity extends Activity {
    private RecyclerView recyclerView;
    CleanFlowAdapter adapter;
    Context context;
    /**
     * True when no native ad was ready at creation, so one is requested and inserted once it
     * loads.
     */
    private boolean adPending; //广告未显示
    private View inflowAnimView;
    private View inflowItemsView;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAlphaAnimator;
    private ObjectAnimator slideAnimator;
    /**
     * 提权后带回来的内存
     */
    long cleanedSize = 0;

    /**
     * Always added first, so it stays at adapter position 0, which is why the result listener
     * refreshes item 0.
     */
    HeaderCard headerItem;
    private CleanNotifyBoosterView boosterView;
    private TextView resultDesc;
    private View boostResultRootView;

    ProcessClearer processClearer;

    /**
     * Builds the card list in order: header, native ad if ready, feature cards, then a banner ad
     * at a random slot. It then wires the adapter and starts the timed animations, the optional
     * RAM clear and the back button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_clean_flow);
        context = getApplicationContext();
        inflowAnimView = findViewById(R.id.clean_notify_inflow_anim);
        inflowItemsView = findViewById(R.id.clean_notify_inflow_items);
        recyclerView = (RecyclerView) findViewById(R.id.clean_flow_recyclerView);
        ((TextView) findViewById(R.id.clean_app_name))
                .setText(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        List items = new ArrayList<>();
        List<FuncCard> funcCards = new ArrayList<>();
        headerItem = new HeaderCard();
        items.add(headerItem);
        // Reads an ad the manager singleton already holds; when it is null the card is left out
        // and a load is started further down.
        NativeAd nativeAd = NativeAdManager.getInstance(context).nativeAd;
        if (nativeAd != null) {
            NativeAdCard nativeAdCard = new NativeAdCard();
            nativeAdCard.nativeAd = nativeAd;
            items.add(nativeAdCard);
        } else {
            adPending = true;
        }
        Context ctx = context;
        FuncCard funcCard = null;

        LockStatusChecker lockChecker = NotifyCleanModule.lockStatusChecker;
        if (lockChecker != null) {
            // The lock-screen card is offered only when a checker is registered and reports the
            // lock screen as off.
            if (!lockChecker.isLockScreenEnabled()) {
                funcCard = new FuncCard();
                funcCard.bgColor = ctx.getResources().getColor(R.color.clean_func_card_bg_green);
                funcCard.iconRes = R.drawable.clean_icon_lockscreen;
                funcCard.title = ctx.getResources().getString(R.string.clean_func_card_lock_title);
                funcCard.summary = ctx.getResources().getString(R.string.clean_func_card_lock_summary);
                funcCard.buttonBgColor = ctx.getResources().getColor(R.color.clean_func_card_button_bg_green);
                funcCard.buttonText = ctx.getResources().getString(R.string.clean_func_card_lock_button);
            }
        }
        if (funcCard != null) {
            // A final copy lets the click listener remove exactly this card from the adapter list.
            final FuncCard finalFuncCard = funcCard;
            funcCard.clickListener = new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    if (NotifyCleanModule.lockStatusChecker != null) {
                        NotifyCleanModule.lockStatusChecker.enableLockScreen();
                    }
                    // Removes the card itself rather than an index, because an ad loaded later may
                    // have shifted positions.
                    if (adapter.items != null) {
                        adapter.items.remove(finalFuncCard);
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(context,
                            getResources().getText(R.string.clean_func_card_success), Toast.LENGTH_SHORT)
                            .show();
                }
            };
            funcCards.add(funcCard);
        }
        Random random = new Random();
        //随机插入，如果需要顺序插入，去掉random逻辑即可
        for (int i = 0, funcCardSize = funcCards.size(); i < funcCardSize; i++) {
            int next = random.nextInt(funcCards.size());
            items.add(funcCards.get(next));
            funcCards.remove(next);
        }
        // Set when there is no native ad but a feature card follows the header, so the banner's
        // base slot moves up by one.
        boolean hasCard = nativeAd == null && items.size() > 1; //广告和功能卡片位置有轻微差异
        NativeAd nativeAdBanner = NotifyAdHelper.getInstance(context).getAd();
        // Example: with no native ad, items are header and one feature card (size 2), so hasCard
        // holds, index is 0 and the banner goes at position 2, the end. With a native ad and one
        // card (size 3), index is 0 and the position is 3, again the end. nextInt(index) yields 0
        // to index-1, so the position never passes the list size.
        if (nativeAdBanner != null && (items.size() > 2 || hasCard)) {
            int index;
            int postion;
            if (hasCard) {
                index = items.size() - 2;
                postion = 2;
            } else {
                index = items.size() - 3;
                postion = 3;
            }
            postion += index != 0 ? random.nextInt(index) : index;
            AdBannerCard adBannerCard = new AdBannerCard();
            adBannerCard.nativeAd = nativeAdBanner;
            items.add(postion, adBannerCard);
        }
        if (adPending) { //等待广告加载完成后刷新
            // adListener inserts the loaded ad at position 1 once the adapter exists.
            NativeAdManager.getInstance(getApplicationContext()).loadAd("M-NotiCleaner-S-0013", adListener);
        }
        adapter = new CleanFlowAdapter(items);
        //设置adapter
        recyclerView.setAdapter(adapter);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //添加Item之间的分隔线
        recyclerView.addItemDecoration(new CleanFlowItemDecoration(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /*----------------------------以下clean_notify_inflow_anim的动画------------------------------*/
        boosterView = (CleanNotifyBoosterView) findViewById(R.id.booster_view);
        resultDesc = (TextView) findViewById(R.id.result_des);
        boostResultRootView = findViewById(R.id.clean_boost_result_root_view);

        // Timeline: the booster fades over 5 s. The result text fades in from 3 s and slides up
        // 200 dp from 4.3 s, which fires resultAnimListener. The animation view fades out from 4.3
        // s to 5.3 s, and the card list then fades in and slides up over 600 ms.
        boosterView.stopEmitting = true; //停止发射卫星
        // 5秒后清除动画,并显示结果文本
        boosterView.animate().alpha(0).setDuration(5000).start();
        boostResultRootView.animate().alpha(1f).setDuration(2000).setStartDelay(3000).start();
        boostResultRootView.animate()
                .translationY(TextSpanUtils.dpToPx(getApplicationContext(), -200)).setDuration(1000).setStartDelay(4300)
                .setListener(resultAnimListener)
                .start();

        hideAnimator =
                ObjectAnimator.ofFloat(inflowAnimView, "alpha", 1.0f, 0.0f).setDuration(1000);
        hideAnimator.setStartDelay(4300);
        hideAnimator.start();
        showAlphaAnimator =
                ObjectAnimator.ofFloat(inflowItemsView, "alpha", 0.0f, 1.0f).setDuration(600);
        showAlphaAnimator.setStartDelay(5300);
        showAlphaAnimator.start();
        slideAnimator =
                ObjectAnimator.ofFloat(inflowItemsView, "translationY", 1000.0f, 0.0f).setDuration(600);
        slideAnimator.setStartDelay(5300);
        slideAnimator.start();

        if (NotifyUtils.isBoostEnabled(getApplicationContext())) {
            processClearer = new ProcessClearer(this, new ProcessClearer.OnClearTheRamListener() {
                @Override public final void beforeClearing() {
                }

                @Override public final void onClearing() {
                }

                // The second argument is the size cleared, stored so the result listener can show
                // it when the text slides in.
                @Override public final void afterClearing(int i, long l) {
                    cleanedSize = l; //缓存提权后获取数据，在安全动画结束后再显示
                    onClearFinished();
                }
            });
            processClearer.start();
        }
        // If startActivity throws, the exception is swallowed and finish is skipped, so the screen
        // stays open.
        findViewById(R.id.clean_back).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                try {
                    if (NotifyCleanModule.lockStatusChecker != null) {
                        startActivity(new Intent(NotifyCleanFlowActivity.this,
                                NotifyCleanModule.lockStatusChecker.getBackActivityClass()));
                    }
                    NotifyCleanFlowActivity.this.finish();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 清理完成后停止清理任务并记录
     */
    private void onClearFinished() {
        // Skips stopping the clearer and recording the boost once the activity is finishing.
        if (!isFinishing()) {
            processClearer.stop();
            NotifyUtils.recordBoost(this);
        }
    }

    /**
     * Handles the ad requested when adPending was set.
     */
    private AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void onAdLoadFailed() {
        }

        @Override
        public void onAdLoaded(NativeAd k) {
            // The adapter check covers a callback that arrives before onCreate has created the
            // adapter.
            if (adapter == null || k == null || isFinishing()) {
                return;
            }
            NativeAdCard nativeAdCard = new NativeAdCard();
            nativeAdCard.nativeAd = k;
            if (adapter.items != null && adapter.items.size() > 0) {
                // Position 1 puts the ad right under the header, where it would have been had it
                // been ready at creation.
                adapter.items.add(1, nativeAdCard);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 飞船动画结束后结果动画监听
     */
    private Animator.AnimatorListener resultAnimListener = new Animator.AnimatorListener() {
        @Override public final void onAnimationStart(Animator animation) {
            if (isFinishing()) return;
            if (cleanedSize > 0) {
                // A size that formats to 0 also falls through to the no-RAM message rather than
                // showing a highlighted zero.
                float clean_size = DpUtils.formatSize(cleanedSize);
                if (clean_size > 0) {
                    resultDesc.setText(TextSpanUtils.highlightText(context,
                            R.string.clean_icon_toast_layout_clean_finish_title,
                            R.color.clean_alert_yellow, android.graphics.Typeface.BOLD, clean_size + ""));
                    //更新header数据
                    headerItem.cleanedSize = cleanedSize;
                    adapter.notifyItemChanged(0);
                } else {
                    resultDesc.setText(
                            context.getResources().getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title));
                }
            } else {
                resultDesc.setText(
                        context.getResources().getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title));
            }
        }

        @Override public final void onAnimationEnd(Animator animation) {
        }

        @Override public final void onAnimationCancel(Animator animation) {
        }

        @Override public final void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * end() on each ObjectAnimator jumps its view to the final value instead of leaving it
     * part-way.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (boosterView != null && boosterView.getAnimation() != null) {
            boosterView.getAnimation().cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.end();
        }
        if (showAlphaAnimator != null) {
            showAlphaAnimator.end();
        }
        if (slideAnimator != null) {
            slideAnimator.end();
        }

        // 释放广告资源
        NativeAdManager adManager = NativeAdManager.getInstance(getApplicationContext());
        // The manager is a singleton that outlives this activity, so its loader and listener
        // references are cleared here.
        if (adManager.adLoader != null) {
            adManager.adLoader.a(null);
            adManager.adLoader.a.c();
        }
        if (adManager.nativeAd != null && (adManager.nativeAd.f() || adManager.nativeAd.e())) {
            adManager.nativeAd.a((View) null);
            adManager.nativeAd.a((NativeAd.NativeEventListener) null);
            adManager.nativeAd.i();
            // Clearing the shared ad makes the next onCreate take the adPending path and request a
            // new ad.
            adManager.nativeAd = null;
        }
        adManager.loadListener = null;
        NotifyAdHelper.getInstance(getApplicationContext()).destroy();
    }
}
