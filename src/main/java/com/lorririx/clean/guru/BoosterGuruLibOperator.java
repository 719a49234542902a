/*
 * Gives the upgrade SDK operator its check-update URL and starts background setup during init.
 * getUpgradeUrl builds an https URL from two configuration entries and picks one of two host keys
 * by the current time. init first runs the base initialization. Then, on a TaskExecutor thread and
 * only for a client that is not restricted, it initializes Activator, schedules a PendingIntent
 * aimed at CoreService, and runs StartupInitializer.
 */
package com.lorririx.clean.guru;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.startup.StartupInitializer;
import com.lorririx.clean.service.CoreService;
import com.lorririx.global.utils.ConfigUtils;

import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.openapi.FileUpdateCallback;
import org.guru.upgrade.client.model.UpgradeUiConfig;
import org.interlaken.common.thread.TaskExecutor;
import org.interlaken.common.utils.ClientUtils;
import org.venus.Activator;

public class BoosterGuruLibOperator extends AbstractGuruLibOperator {
    public BoosterGuruLibOperator(Context appCt, FileUpdateCallback fileUpdateCallback, UpgradeUiConfig.Builder builder) {
        super(appCt, fileUpdateCallback, builder);
    }

    @Override
    public final String getUpgradeUrl() {
        ConfigUtils config = ConfigUtils.getInstance(this.context);
        // alternates between the two configured upgrade hosts
        String checkUpdateUrl = config.getString(new StringBuilder("upgrade.url.host")
                .append(System.currentTimeMillis() % 2L + 1L)
                .toString())
                + config.getString("upgrade.url.path");
        // An even millisecond timestamp reads upgrade.url.host1 and an odd one reads
        // upgrade.url.host2. Host and path are joined with no separator, so the path value must
        // carry its own leading slash.
        return "https://"+checkUpdateUrl;
    }

    @Override
    protected final void init() {
        // The base init runs first; the background work below is queued only after it returns.
        super.init();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // A restricted client skips all activation and startup work below.
                if (!ClientUtils.isRestricted(BoosterGuruLibOperator.this.context)) {
                    Activator.init(BoosterGuruLibOperator.this.context);
                    Intent intent = new Intent(BoosterGuruLibOperator.this.context, CoreService.class);
                    intent.setAction("ACTION_SERVICE_OPERATION");
                    intent.putExtra("EXTRA_OPERATION_INDEX", 10001);
                    // Request code 10001 matches the operation index extra. FLAG_CANCEL_CURRENT
                    // drops any earlier PendingIntent with the same code, so a repeated init
                    // replaces it instead of reusing stale extras.
                    PendingIntent service = PendingIntent.getService(BoosterGuruLibOperator.this.context,
                            10001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Activator activator = new Activator(BoosterGuruLibOperator.this.context);
                    activator.scheduleActivation(service);
                    StartupInitializer.init(BoosterGuruLibOperator.this.context);
                }
            }
        });
    }
}
