/*
 * Inflates the result layout, looks up its text, image and container views into public fields for
 * the presenter to fill, and starts hidden. dismiss clears the showResult flag, hides the view and
 * destroys any ad it holds, so the same view can be shown again for a later result.
 */
package org.galvalor.sdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.galvalor.sdk.R;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * The charging screen's clean result, with an ad below it when one loaded; hidden until the
 * presenter shows it.
 */
public class ChargingLockerAdView extends FrameLayout {

    /**
     * Set by the screen once the clean finishes; dismiss clears it.
     */
    public boolean showResult;
    public final Context context;
    public TextView resultTitleView, resultSummaryView, actionButton, titleView, summaryView;
    public ImageView appIconView, bannerView, iconView;
    public View adHeader, adContainer, contentView;
    public NativeAd nativeAd;

    public ChargingLockerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.charginglocker_result_view, this);
        resultTitleView = (TextView) findViewById(R.id.charginglocker_result_title);
        resultSummaryView = (TextView) findViewById(R.id.charginglocker_result_summary);
        appIconView = (ImageView) findViewById(R.id.charginglocker_app_icon);
        adHeader = findViewById(R.id.charginglocker_ad_header);
        adContainer = findViewById(R.id.charginglocker_ad_container);
        contentView = findViewById(R.id.charginglocker_ad_content);
        bannerView = (ImageView) findViewById(R.id.banner);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textView_title);
        summaryView = (TextView) findViewById(R.id.textView_summary);
        actionButton = (TextView) findViewById(R.id.action);
        // Starts GONE so nothing shows until the presenter makes it visible.
        setVisibility(GONE);
    }

    public void dismiss() {
        showResult = false;
        setVisibility(GONE);
        // The ad is destroyed and the field cleared, so a second dismiss leaves it alone.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
