/*
 * Runs a one-tap clean: it starts a process clean through ProcessClearController, plays a windmill
 * icon animation placed over the icon that launched it, and then shows a result card panel with a
 * native ad. Two inputs race: the clean callbacks and the animation's onFinished. While scanning
 * is true, callbacks only record their outcome in resultPending and pendingAction. onFinished then
 * clears scanning and replays pendingAction through dispatchAction, which picks a size result or a
 * toast result. Leaving the screen finishes the activity in onStop, and onDestroy unhooks the ad
 * listener and destroys the shared ad controller.
 */
package com.lorririx.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.valtaza.ads.onetap.OneTapAdController;
import com.valtaza.ads.prefs.OneTapAdConfig;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.HomeAppResolver;
import com.lorririx.clean.helper.ProcessClearController;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.global.utils.DisplayUtils;
import com.lorririx.launcher.clean.CleanIconAnimationLayout;
import com.lorririx.launcher.clean.ResultAdCardView;
import com.lorririx.launcher.clean.cards.AdCard;
import com.lorririx.launcher.clean.cards.Card;
import com.lorririx.launcher.clean.cards.SizeCard;
import com.lorririx.launcher.clean.cards.ToastCard;
import com.lorririx.launcher.track.Statistics;
import com.selritec.cache.scanner.base.ProcessBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.AdError;

public class OneTapCleanActivity extends ProcessBaseActivity implements CleanIconAnimationLayout.OnAnimationFinishedListener, ResultAdCardView.OnCardEventListener {

    /**
     * Icon bounds from the launching intent, in screen coordinates. They are shifted up by the
     * status bar height when the window cannot draw under it, and stay empty when the intent
     * carries none, which makes the icon centre on screen.
     */
    private Rect sourceBounds = new Rect();
    private CleanIconAnimationLayout iconLayout = null;
    /**
     * True from KITKAT on; then the window draws under translucent system bars, so onCreate and
     * showResult leave the status bar offsets in place.
     */
    boolean translucentSupported = false;
    private DisplayUtils displayUtils = null;
    /**
     * Cleaned size handed to the size result card; it is zeroed when a zero result arrives during
     * the animation.
     */
    private long totalSize = 0l;
    /**
     * Last size reported by onSizeCleaned; above 20000 it adds an ad card to the size result.
     */
    private long cacheSize = 0l;
    /**
     * True from the start of the clean until the icon animation calls onFinished; while true,
     * results are deferred instead of shown.
     */
    private boolean scanning = false;
    /**
     * Set when a result arrived during the animation, or at start when canCleanNow returns false;
     * onFinished dispatches pendingAction only when this is set.
     */
    private boolean resultPending = false;
    /**
     * Action replayed by onFinished. onCreate sets it to BEGIN, and only a deferred ANIMATION_END
     * moves it to SHOW_RESULT, so any other deferred result ends in the toast card.
     */
    private int pendingAction = Action.INIT;
    private ProcessClearController scanner;
    private Context appContext = null;
    private ViewGroup windmillContainer = null;
    private ViewGroup resultContainer = null;
    private ResultAdCardView resultView;
    /**
     * Filled by onFinished with the icon layout's on-screen rectangle.
     */
    private Rect iconBounds = new Rect();
    /**
     * Cleared by showResult; the ad listener schedules the card hide only once this is false.
     */
    private boolean resultNotShown = true;

    /**
     * Action codes for dispatchAction: BEGIN and STOP_WINDMILL both show the toast result, while
     * ANIMATION_END and SHOW_RESULT show the size result.
     */
    protected static class Action {
        static final int INIT = -1;
        static final int BEGIN = 1;          //当Activity被dispatch到了OnCreate的时候，就是这个值
        static final int STOP_WINDMILL = 2;   //Platform回调点，清理大小为0时触发STOP_WINDMILL,showResult(2);
        static final int ANIMATION_END = 4;
        static final int SHOW_RESULT = 8;         //Platform回调点，当Platform开始清理的时候，回调点清理的数值时，触发show result,showResult(1)
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_view);

        Statistics.incrementCount(10028);
        Statistics.incrementCount(10049);
        Statistics.incrementCount(10137);

        //icon point
        Intent it = getIntent();
        Rect bounds = null;
        if (it != null) bounds = it.getSourceBounds();
        // A missing source rect becomes an empty Rect, so the later isEmpty check picks the
        // screen-centre placement.
        if (bounds == null) bounds = new Rect();
        sourceBounds.set(bounds);
        iconLayout = new CleanIconAnimationLayout(this);
        translucentSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        appContext = getApplicationContext();
        if (translucentSupported) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        displayUtils = new DisplayUtils(getApplicationContext());
        //scanner
        scanner = new ProcessClearController(getApplicationContext(), new ProcessClearController.CleanCallback() {
            @Override
            public void onProcessesCleaned(long cleanedSize, List<ProcessRunningInfo> processes) {
                totalSize = cleanedSize;
                if (isFinishing())
                    return;

                if (processes != null && !processes.isEmpty() && cleanedSize > 0) {
                    return;
                }

                if (scanning) {
                    resultPending = true;
                    totalSize = 0;
                } else {
                    dispatchAction(Action.STOP_WINDMILL);
                }
            }

            @Override
            public void onSizeCleaned(long cleanedSize) {
                cacheSize = cleanedSize;
                if (cleanedSize == 0) {
                    if (isFinishing())
                        return;
                    if (scanning) {     //正在扫描中，不能暂停
                        resultPending = true;
                        totalSize = 0;
                    } else
                        dispatchAction(Action.STOP_WINDMILL);
                } else {
                    dispatchAction(Action.ANIMATION_END);
                }
            }

            @Override
            public void onProcessesKilled(List<ProcessRunningInfo> processes) {
            }
        });
        // Marks the animation phase before startClean, so a callback fired from inside startClean
        // defers its result.
        scanning = true;
        // When canCleanNow is false, a result is pending from the start, so onFinished shows the
        // toast card via BEGIN even if no callback arrives.
        resultPending = !ProcessClearController.canCleanNow(getApplicationContext());
        scanner.startClean(true, false);

        //init
        initBaseViews();

        //icon image layout
        int sw = sourceBounds.width();
        int sh = sourceBounds.height();

        if (!translucentSupported) {
            //statusbar involved
            sourceBounds.top -= displayUtils.statusBarHeight;
            sourceBounds.bottom -= displayUtils.statusBarHeight;
        }

        windmillContainer = (ViewGroup) findViewById(R.id.clean_view_windmill_container);
        resultContainer = (ViewGroup) findViewById(R.id.clean_view_result);
        iconLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Enlarges the measured icon by 10%, truncated; a 100 by 100 measure gives 110 by 110.
        int iconWidth = (int) ((float) iconLayout.getMeasuredWidth() * 1.1f);
        int iconHeight = (int) ((float) iconLayout.getMeasuredHeight() * 1.1f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        if (!sourceBounds.isEmpty()) {
            // Centres the enlarged icon horizontally on the source icon: a 90 pixel wide source
            // and a 110 pixel icon give diffX 10, so left is the source left minus 10.
            int diffX = (iconWidth - sw) / 2;
            int top = sourceBounds.top;
            int left = sourceBounds.left - diffX;

            String modelName = Build.MODEL;
            boolean isZteBoost = false;
            // On one device model, when its default home app is one specific package, the icon top
            // moves down by the height difference plus the status bar height; every other case
            // keeps the source top.
            if (!TextUtils.isEmpty(modelName) && "Blade S6".equalsIgnoreCase(modelName)) {
                String launcher = HomeAppResolver.getDefaultHomePackage(this);
                if (TextUtils.isEmpty(launcher) || !"com.zte.lqsoft.launcher".equals(launcher)) {
                    isZteBoost = false;
                } else {
                    isZteBoost = true;
                }
            } else {
                isZteBoost = false;
            }

            if (isZteBoost) {
                top += (sh - iconHeight) + displayUtils.statusBarHeight;
            }

            lp.topMargin = top;
            lp.leftMargin = left;

        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int dEnvWidth = dm.widthPixels;
            int dEnvHeight = dm.heightPixels;

            // Without source bounds the icon is centred on screen: on 1080 by 1920 pixels with a
            // 110 pixel icon, topMargin is 905 and leftMargin is 485.
            lp.topMargin = dEnvHeight / 2 - iconHeight / 2;
            lp.leftMargin = dEnvWidth / 2 - iconWidth / 2;
        }

        iconLayout.setLayoutParams(lp);
        // BEGIN is what onFinished replays if a result was marked pending without an
        // ANIMATION_END.
        pendingAction = Action.BEGIN;
        iconLayout.setCallBack(this);

        // After 300 ms the icon is put into the container and both animators start; the layout
        // reports their end to onFinished through the callback set above.
        windmillContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                windmillContainer.removeAllViews();
                windmillContainer.addView(iconLayout);
                iconLayout.windmillRotateAnimator.start();
                iconLayout.pareScaleUpAnimator.start();
            }
        }, 300);

        resultView = new ResultAdCardView(appContext);
    }

    /**
     * Does nothing once the activity is finishing. During the animation, ANIMATION_END becomes a
     * deferred SHOW_RESULT; otherwise it falls through into SHOW_RESULT and shows the size result
     * with totalSize.
     */
    private void dispatchAction(int action) {
        if (isFinishing())
            return;
        switch (action) {
            case Action.BEGIN:
            case Action.STOP_WINDMILL:
                showResult(2, 0);
                break;
            case Action.ANIMATION_END:
                if (scanning) {
                    pendingAction = Action.SHOW_RESULT;
                    resultPending = true;
                    return;
                }
                // fall to next
            case Action.SHOW_RESULT:
                showResult(1, this.totalSize);
                break;
        }
    }

    /**
     * Type 1 builds a SizeCard with extra, plus an AdCard when cacheSize exceeds 20000; any other
     * type builds a single ToastCard. Tapping the main card finishes the activity.
     */
    private void showResult(int type, long extra) {
        if (isFinishing()) return;
        List<Card> items = new ArrayList<>();
        Card mainCard;
        if (1 == type) {
            mainCard = new SizeCard(appContext, extra);
            items.add(mainCard);
            if (cacheSize > 20000) {
                Statistics.incrementCount(10032);
                items.add(new AdCard(appContext));
            }
        } else {
            mainCard = new ToastCard(appContext);
            items.add(mainCard);
        }
        mainCard.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Binds whatever native ad the controller currently holds; an ad loaded later is rebound
        // through adListener.
        NativeAd nativeAd = OneTapAdController.getInstance(getApplicationContext()).getNativeAd();
        resultView.bindAd(nativeAd);
        resultView.cardItems = items;
        resultView.cardEventListener = this;
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(TextSpanUtils.dpToPx(appContext, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER_HORIZONTAL;

        // The top margin is the status bar height plus 2dp when the window is translucent, and
        // just 2dp otherwise; with a 72 px status bar and 6 px for 2dp, that is 78 px or 6 px.
        fl.topMargin = displayUtils.statusBarHeight;
        fl.topMargin += TextSpanUtils.dpToPx(appContext, 2);
        if (!translucentSupported) {
            fl.topMargin -= displayUtils.statusBarHeight;
        }

        resultView.setLayoutParams(fl);

        // Replaces any earlier result view, so repeated calls leave only one panel.
        resultContainer.removeAllViews();
        resultContainer.addView(resultView);
        resultView.showCards();
        resultNotShown = false;
    }

    @Override
    public void onFinished() {
        // Records the icon's on-screen rectangle and ends the animation phase. It replays the
        // deferred action only when resultPending is set; otherwise a later callback shows the
        // result through dispatchAction.
        int[] location = new int[2];
        iconLayout.getLocationOnScreen(location);
        int offsetX = location[0];
        int offsetY = location[1];
        int right = offsetX + iconLayout.getWidth();
        int bottom = offsetY + iconLayout.getHeight();
        iconBounds.set(offsetX, offsetY, right, bottom);
        scanning = false;
        if (resultPending) {
            dispatchAction(pendingAction);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen never comes back after leaving the foreground.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters adListener, which onResume may have added, then destroys the shared
        // controller.
        OneTapAdController.getInstance(getApplicationContext()).removeListener(adListener);
        OneTapAdController.getInstance(getApplicationContext()).destroy();
        if (resultView != null) {
            resultView.setOnClickListener(null);
        }
    }

    @Override
    public void onHideComplete() {
        finish();
    }

    /**
     * Listener added in onResume when no ad is cached. Its a(NativeAd) ignores a null ad or a
     * finishing activity and hands ad.a a listener whose b finishes the activity. If the result
     * panel is already shown, it schedules the card hide after the configured time, then rebinds
     * the ad with firstShow cleared.
     */
    org.galvalor.stark.nativeads.listener.AdLoadListener adListener = new org.galvalor.stark.nativeads.listener.AdLoadListener() {
        @Override
        public void a(org.galvalor.stark.nativeads.NativeAd ad) {
            if (ad == null || isFinishing()) return;

            ad.a(new NativeAd.NativeEventListener() {
                @Override
                public void a(View view) {
                }

                @Override
                public void b(View view) {
                    finish();
                }
            });

            if (resultView != null) {
                long hideTime = OneTapAdConfig.getInstance(appContext).getCardHideTimeMillis();
                if (!resultNotShown) {
                    resultView.scheduleHide(hideTime);
                }
            }

            if (resultView != null) {
                resultView.firstShow = false;
                resultView.bindAd(ad);
            }
        }

        @Override
        public void a(AdError errorCode) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a load only when the controller has no native ad; the result arrives in
        // adListener.
        if (OneTapAdController.getInstance(getApplicationContext()).getNativeAd() == null) {
            OneTapAdController.getInstance(getApplicationContext()).addListener(adListener);
            OneTapAdController.getInstance(getApplicationContext()).loadAd(false);
        }
    }
}
