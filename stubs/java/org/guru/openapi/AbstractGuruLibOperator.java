package org.guru.openapi;

import android.content.Context;

import org.guru.core.UpgradeManager;
import org.guru.upgrade.client.model.UpgradeUiConfig;

/**
 * Stand-in for the maker's update library (not here): the app's operator gives the update
 * server's address and is started once; files the server delivers go to its file callback.
 */
public abstract class AbstractGuruLibOperator {

    protected final Context context;
    public final UpgradeManager upgradeManager;
    private final FileUpdateCallback fileUpdateCallback;

    public AbstractGuruLibOperator(Context context, FileUpdateCallback fileUpdateCallback, UpgradeUiConfig.Builder uiBuilder) {
        this.context = context.getApplicationContext();
        this.fileUpdateCallback = fileUpdateCallback;
        this.upgradeManager = new UpgradeManager(this.context, this, uiBuilder.build());
    }

    public abstract String getUpgradeUrl();

    protected void init() {
    }

    public final void start() {
        init();
    }

    /** A file the update server delivered now lies in the app's files folder. */
    public final void onFileDelivered(String name) {
        if (fileUpdateCallback != null) {
            fileUpdateCallback.onFileUpdated(name);
        }
    }
}
