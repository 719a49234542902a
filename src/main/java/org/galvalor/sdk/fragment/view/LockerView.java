/*
 * Inflates the charging screen layout and hands its child views to a ChargingLockerPresenter. On
 * attach it registers both the presenter and itself on the LockerController event bus, seeds the
 * battery state, starts the spinner and runs a RAM clean whose result is queued through the
 * presenter's handler. Detach removes both registrations, so bus events stop reaching a detached
 * view. Battery events update the level and charging texts. Arriving ads are stored on the
 * presenter, and a handler message asks it to refresh.
 */
package org.galvalor.sdk.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.controller.LockerController;
import org.galvalor.sdk.batterylocker.model.BatteryInfo;
import org.galvalor.sdk.fragment.ad.NativeAdInfo;
import org.galvalor.sdk.fragment.presenter.ChargingLockerPresenter;
import org.galvalor.sdk.fragment.presenter.CleanedSizeListener;
import org.galvalor.sdk.utils.ChargingCleanView;
import org.galvalor.sdk.utils.ChargingLockerAdView;
import org.galvalor.sdk.utils.RamCleaner;
import org.uma.eventbus.EventMessage;

/**
 * The charging screen's view: the battery level and charging state, the RAM clean it runs on
 * opening, its result and ad, and the unlock button. Its presenter does the work.
 */
public class LockerView extends FrameLayout {

    private final ChargingLockerPresenter presenter;
    private final TextView levelText;
    private final TextView stateText;

    public LockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.charginglocker_locker_view, this);
        levelText = (TextView) findViewById(R.id.charginglocker_level);
        stateText = (TextView) findViewById(R.id.charginglocker_state);
        presenter = new ChargingLockerPresenter(this, context);
        // These two fields must be set here, before onAttachedToWindow, which uses cleanView and
        // adView directly.
        presenter.adView = (ChargingLockerAdView) findViewById(R.id.charginglocker_result);
        presenter.cleanView = (ChargingCleanView) findViewById(R.id.charginglocker_clean);
        findViewById(R.id.charginglocker_unlock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DismissActivity.dismiss();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LockerController controller = LockerController.getInstance(getContext());
        // Paired with the unregister calls in onDetachedFromWindow, so each attach adds exactly
        // one registration of each object.
        controller.eventBus.register(presenter);
        controller.eventBus.register(this);
        presenter.setBatteryInfo(controller);
        presenter.cleanView.startAnimation();
        final CleanedSizeListener cleanListener = new CleanedSizeListener(presenter);
        new RamCleaner(getContext()).clean(new RamCleaner.CleanListener() {
            @Override
            public void onCleaned(long size) {
                cleanListener.onCleaned(size);
                // the result shows with the ad, once one is there
                presenter.adView.showResult = true;
                // The size was already stored through cleanListener, so it is on the presenter by
                // the time message 9 is handled; pendingUpdate marks that a refresh is owed.
                presenter.pendingUpdate = true;
                presenter.eventHandler.sendEmptyMessage(9);
            }
        });
        presenter.eventHandler.sendEmptyMessage(2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LockerController controller = LockerController.getInstance(getContext());
        controller.eventBus.unregister(presenter);
        controller.eventBus.unregister(this);
    }

    @Keep
    public void onDispatchEventBus(EventMessage event) {
        // Event 3000025 carries a Boolean charging flag. Event 3000026 carries the BatteryInfo
        // posted by the controller's battery receiver, so a level of 57 shows as "57%".
        if (event.id == 3000025) {
            stateText.setText((Boolean) event.obj ? R.string.charginglocker_charging : R.string.charginglocker_not_charging);
        } else if (event.id == 3000026) {
            levelText.setText(((BatteryInfo) event.obj).level + "%");
        }
    }

    /** The screen closes. */
    public void onFinish() {
        // Only an Activity host can be finished; with any other context this does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** An ad came: the presenter shows it with the clean result. */
    public void showAd(NativeAdInfo info) {
        // Only the ad is copied over; message 8 makes the presenter pick it up on the handler's
        // thread.
        presenter.nativeAd = info.ad;
        presenter.eventHandler.sendEmptyMessage(8);
    }
}
