/*
 * Click handler for the junk entries. It opens the rubbish scanning screen while the host activity
 * is alive, then decides whether the clean-result ad loader should load, and finally records
 * statistics keyed by the tapped view. The ad decision and the statistics run even when the
 * scanning screen was not started.
 */
package com.lorririx.clean.ui;

import android.view.View;

import com.selritec.cache.scanner.base.CleanTimeHelper;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.lorririx.clean.R;
import com.lorririx.launcher.track.Statistics;
import com.valtaza.ads.loader.CleanResultAdLoader;
import com.valtaza.ads.prefs.FeedsAdConfig;

final class JunkEntryListener implements View.OnClickListener {
    final HomeCardController controller;

    JunkEntryListener(HomeCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.activity != null && !controller.activity.isFinishing()) {
            RubbishScanningActivity.start(controller.activity);
        }

        //是否可以加载广告
        boolean loadAd = false;
        // The config key depends on whether the clean interval has expired. The default is 1
        // (load) when expired and 0 (no load) when not. The stored value read through config.settings
        // overrides that default, and only the value 1 loads the ad.
        if (CleanTimeHelper.isCleanIntervalExpired(controller.context)) {
            FeedsAdConfig config = FeedsAdConfig.getInstance(controller.context);
            int setting = config.getInt("clean.result.feeds.top.ad.no.protected.prepare.banner", 1);
            loadAd = config.settings.getInt(config.context, "", setting) == 1;
        } else {
            FeedsAdConfig config = FeedsAdConfig.getInstance(controller.context);
            int setting = config.getInt("clean.result.feeds.top.ad.protected.prepare.banner", 0);
            loadAd = config.settings.getInt(config.context, "", setting) == 1;
        }
        // The loader receives the decision on every click, including when it is false.
        CleanResultAdLoader.getInstance(controller.context).loadAd(loadAd);

        // The header entry records an extra event before the same mark used by the junk files
        // entry; any other view id records nothing.
        switch (view.getId()) {
            case R.id.junk_files:
                Statistics.markEvent(10135);
                return;
            case R.id.disk_layout:
                Statistics.markEvent(10133);
                return;
            case R.id.home_header_ufo_layout:
                Statistics.recordEvent(10305);
                Statistics.markEvent(10135);
                return;
            default:
                return;
        }
    }
}
