/*
 * Gives the upgrade SDK's UI builder this app's strings and drawables for dialog, notification and
 * toast text. CoreService and the cache path go to the base constructor. build assigns the
 * resource ids before delegating to the base build, which then sees them already set.
 */
package com.lorririx.clean.guru;

import android.content.Context;

import com.lorririx.clean.R;
import com.lorririx.clean.service.CoreService;

import org.guru.upgrade.client.model.UpgradeUiConfig;

public final class UpdateUiConfig extends UpgradeUiConfig.Builder {

    public UpdateUiConfig(Context ctx) {
        // Keeps the application context, so an Activity passed in is not held by the builder; the
        // cache path is the same one CleanGuruConfig sets.
        super(ctx.getApplicationContext(), CoreService.class, "/storm/booster/cache");
    }

    @Override
    public final UpgradeUiConfig build() {
        this.titleResId = R.string.update_dialog_title;
        this.tickerResId = R.string.update_notification_ticker;
        this.downloadButtonResId = R.string.update_dialog_download;
        this.startDownloadResId = R.string.update_start_download_apk;
        this.notifyTitleResId = R.string.regular_show_upgrade_notify_title;
        this.notifyMessageResId = R.string.regular_show_upgrade_notify_msg;
        this.noUpdateResId = R.string.update_check_no_update;
        this.updateStartResId = R.string.update_start;
        this.networkErrorResId = R.string.update_network_err;
        this.notifyIconResId = R.drawable.ic_launcher_notify;
        this.appIconResId = R.drawable.ic_launcher;

        return super.build();
    }
}
