/*
 * Background job that fills a ListCard with up to four recently used apps from the app list cache,
 * marks it visible, and posts message 100 so the controller pushes cardItems to the adapter.
 */
package com.lorririx.clean.ui;

import com.sellelia.aar.applock.utils.AppListCache;
import com.android.commonlib.widget.expandable.model.Child;
import com.lorririx.clean.widget.card.model.ListCard;

import java.util.ArrayList;

final class ListCardLoadTask implements Runnable {
    final ListCard card;
    final HomeCardController controller;

    ListCardLoadTask(HomeCardController controller, ListCard card) {
        this.controller = controller;
        this.card = card;
    }

    @Override
    public final void run() {
        AppListCache.load(controller.context.getApplicationContext());
        ArrayList<Child> appInfos = AppListCache.cachedApps;
        // With no cached app list, the card keeps its previous items but is still made visible.
        if (appInfos != null) {
            this.card.items = HomeCardController.pickTopApps(appInfos);
        }

        this.card.visible = true;
        this.controller.uiHandler.obtainMessage(100).sendToTarget();

    }
}
