/*
 * Binds an app lock promotion card. Each ImageView in the icon container shows the icon of the
 * package at the same index in the model's list. The title and the button reflect whether locking
 * is already active. Protection counts as active only when app locking is enabled and at least one
 * app is stored as locked; then a protection title shows and the button hides. The background and
 * the button both forward clicks to the model's action as an item click.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.share.LockedAppStore;
import com.sellelia.aar.applock.utils.AppLockUtils;
import com.lorririx.clean.R;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.ListCard;

import java.util.List;

public final class AppLockCardViewHolder extends CardHolder implements View.OnClickListener {
    private LinearLayout background;

    private LinearLayout iconContainer;

    private TextView button;

    private TextView title;

    private Context context;
    private ListCard model;

    public AppLockCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        background = (LinearLayout) itemView.findViewById(R.id.item_applock_layout_bg);
        iconContainer = (LinearLayout) itemView.findViewById(R.id.item_applock_layout_img_parent);
        button = (TextView) itemView.findViewById(R.id.item_applock_btn);
        title = (TextView) itemView.findViewById(R.id.item_applock_title);
    }

    @Override
    public final void bind(CardItem item) {
        if (item == null) return;
        model = (ListCard) item;
        if (model == null) return;

        background.setBackgroundResource(model.backgroundRes);
        // Listeners are attached on each bind, not in the constructor; onClick reads the model
        // field, so the latest bound card handles the click.
        background.setOnClickListener(this);
        button.setOnClickListener(this);

        // Slots past the list's end become INVISIBLE rather than GONE, so the shown icons keep
        // their positions; for example, 2 packages and 4 slots leave slots 2 and 3 blank. A
        // package whose lookup throws, such as one that is not installed, gets the default
        // launcher icon.
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            ImageView icon = (ImageView) iconContainer.getChildAt(i);
            if (icon == null) continue;

            if (model.items == null || i >= model.items.size()) {
                icon.setVisibility(View.INVISIBLE);
                continue;
            }
            String pkgName = model.items.get(i);
            PackageManager pm = context.getPackageManager();
            Drawable d = null;
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
                d = pm.getApplicationIcon(info);
            } catch (Exception ignore) {
            }
            if (d != null) {
                icon.setImageDrawable(d);
            } else {
                icon.setImageResource(R.drawable.applock_ic_launcher);
            }
            icon.setVisibility(View.VISIBLE);
        }

        // A null or empty locked list counts as no protection, even when app locking is enabled.
        List<String> lockedList = LockedAppStore.getLockedApps();
        boolean hasLock = false;
        if (lockedList != null && lockedList.size() > 0) {
            hasLock = true;
        }
        if (AppLockUtils.isAppLockEnabled(context) && hasLock) {
            title.setText(R.string.privacy_under_protection);
            button.setVisibility(View.GONE);
        } else {
            title.setText(R.string.card_applock_title);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background and the button share this handler, and both report an item click.
     */
    @Override
    public final void onClick(View v) {
        if (model != null && model.action != null) {
            getAdapterPosition();
            model.action.onItemClick(model);
        }
    }
}
