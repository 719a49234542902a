/*
 * Binds app-lock entries into a sticky-header expandable list. Each AppLockGroup becomes a header
 * row with a title and an expand arrow. Each AppInfo becomes a child row showing its label, its
 * icon, and either a lock image (lockMode) or a checkbox. Tapping a child row flips
 * AppInfo.locked, redraws that row in place and notifies listener. In lockMode the tap also adds
 * the app to, or removes it from, selectedApps. bindGroupHeader fills both the in-list group rows
 * and the single cached sticky header, so the two always show the same group state.
 */
package com.sellelia.aar.applock.widget.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.android.commonlib.widget.expandable.StickyExpandableAdapter;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.Child;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.data.model.AppInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppLockExpandableAdapter extends StickyExpandableAdapter
        implements ExpandableListView.OnGroupClickListener, StickyHeaderExpandableListView.HeaderAdapter {
    private LayoutInflater inflater;
    /**
     * Optional callback; when null, a tap only updates the row and the locked flag.
     */
    public OnAppLockChangedListener listener;
    /**
     * Read both when a row is bound and when it is clicked, so changing it affects only rows bound
     * afterwards.
     */
    public boolean lockMode;
    private Context context;
    private com.selritec.cache.icon.IconLoader iconLoader;

    // Loads the launcher icon of an installed package once and caches it.
    private final class AppIconSource implements com.selritec.cache.icon.IconSource {
        /**
         * Cached after the first successful lookup. It stays null if the package is not found, so
         * the lookup is tried again on the next call.
         */
        private Drawable icon = null;
        private String packageName;

        public AppIconSource(String str) {
            this.packageName = str;
        }

        @Override
        public final String getKey() {
            return this.packageName;
        }

        @Override
        public final void setDrawable(Drawable drawable) {
            this.icon = drawable;
        }

        @Override
        public final Drawable loadDrawable(Context context) {
            // PackageManager is queried only when no drawable was set or loaded yet. On
            // NameNotFoundException the trace is printed and null is returned.
            if (this.icon == null) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    this.icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(this.packageName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return this.icon;
        }
    }

    /**
     * Keeps a row's subviews in the view's tag so that recycled rows skip the findViewById calls.
     */
    final class ChildViewHolder {
        RelativeLayout checkBoxLayout;
        View divider;
        ImageView icon;
        ImageView lockIcon;
        TextView title;
        SmoothCheckBox checkBox;
        View container;

        ChildViewHolder() {
        }
    }

    final class GroupViewHolder {
        ImageView expandBtn;
        View line;
        TextView title;

        GroupViewHolder() {
        }
    }

    public AppLockExpandableAdapter(Context context, List list) {
        super(list);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.iconLoader = new com.selritec.cache.icon.IconLoader(context);
    }

    /**
     * Reuses one groupView instance for the sticky header and creates it on the first call. Layout
     * params are reapplied each time so it measures as a full-width, wrap-content row.
     */
    @Override
    public final View getHeaderView(int i) {
        this.groupView = ensureGroupView(this.groupView);
        this.groupView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindGroupHeader((GroupViewHolder) this.groupView.getTag(), i);
        return this.groupView;
    }

    @Override
    public final void updateHeaderView(View view, int i) {
        bindGroupHeader((GroupViewHolder) view.getTag(), i);
    }

    /**
     * The sticky header is shown for every position.
     */
    @Override
    public final boolean shouldShowHeader(int i, int i2, int i3) {
        return true;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View ensureGroupView = ensureGroupView(view);
        bindGroupHeader((GroupViewHolder) ensureGroupView.getTag(), i);
        return ensureGroupView;
    }

    @Override
    public final View getChildView(final int i, final int i2, boolean z, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        // A null view means a fresh row: inflate it, look up every subview once and store the
        // holder in the tag. Otherwise reuse the stored holder.
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = this.inflater.inflate(R.layout.list_item_applock_main_child, null);
            childViewHolder.icon = (ImageView) view.findViewById(R.id.list_item_applock_main_child_img);
            childViewHolder.title = (TextView) view.findViewById(R.id.list_item_applock_main_child_title);
            childViewHolder.checkBox = (SmoothCheckBox) view.findViewById(R.id.list_item_applock_main_child_checkbox);
            childViewHolder.divider = view.findViewById(R.id.list_item_applock_main_child_line);
            childViewHolder.container = view.findViewById(R.id.list_item_applock_main_child_parent);
            childViewHolder.checkBoxLayout = (RelativeLayout) view.findViewById(R.id.list_item_applock_main_child_checkbox_layout);
            childViewHolder.lockIcon = (ImageView) view.findViewById(R.id.list_item_applock_main_child_lock);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        final AppInfo appInfo = (AppInfo) getChildItem(i, i2);
        // If there is no child item, the label, icon and lock state are left as they were.
        if (appInfo != null) {
            childViewHolder.title.setText(appInfo.label);
            // The launcher placeholder goes in first so a recycled row does not keep showing the
            // previous app's icon until IconLoader sets the new one.
            childViewHolder.icon.setImageResource(R.drawable.applock_ic_launcher);
            if (this.lockMode) {
                childViewHolder.lockIcon.setVisibility(View.VISIBLE);
                childViewHolder.checkBox.setVisibility(View.GONE);
                childViewHolder.lockIcon.setImageResource(appInfo.locked ? R.drawable.icon_applock_img_lock : R.drawable.icon_applock_img_unlock);
            } else {
                childViewHolder.checkBox.setVisibility(View.VISIBLE);
                childViewHolder.lockIcon.setVisibility(View.GONE);
                // The second argument is false here and true in the click handler.
                childViewHolder.checkBox.setChecked(appInfo.locked, false);
            }
            this.iconLoader.load(new AppIconSource(appInfo.packageName), childViewHolder.icon);
        }
        // Hides the divider under the last child of a group (8 is View.GONE, 0 is View.VISIBLE).
        // For example, with 3 children, only i2 == 2 hides it.
        childViewHolder.divider.setVisibility(i2 == getChildrenCount(i) + -1 ? 8 : 0);
        final ChildViewHolder childViewHolder2 = childViewHolder;
        // A new listener is built on each bind and captures this bind's appInfo and holder, so a
        // recycled row always toggles the app it currently shows.
        View.OnClickListener anonymousClass1 = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean z = !appInfo.locked;
                appInfo.locked = z;
                // selectedApps changes only in lockMode. In checkbox mode only the flag and the
                // checkbox change.
                if (AppLockExpandableAdapter.this.lockMode) {
                    int i = R.drawable.icon_applock_img_unlock;
                    if (z) {
                        AppLockExpandableAdapter.this.selectedApps.add(appInfo);
                        i = R.drawable.icon_applock_img_lock;
                    } else {
                        AppLockExpandableAdapter.this.selectedApps.remove(appInfo);
                    }
                    childViewHolder2.lockIcon.setImageResource(i);
                } else {
                    childViewHolder2.checkBox.setChecked(z, true);
                }
                if (AppLockExpandableAdapter.this.listener != null) {
                    AppLockExpandableAdapter.this.listener.onAppLockChanged(appInfo);
                }
            }
        };
        childViewHolder = childViewHolder2;
        // The checkbox area and the whole row run the same toggle.
        childViewHolder.checkBoxLayout.setOnClickListener(anonymousClass1);
        childViewHolder.container.setOnClickListener(anonymousClass1);
        return view;
    }

    /**
     * Flips the group's expanded flag, which drives the arrow image. Returning false lets
     * ExpandableListView still do its default expand or collapse.
     */
    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        AppLockGroup appLockGroup = (AppLockGroup) getGroupItem(i);
        if (appLockGroup != null) {
            appLockGroup.expanded = !appLockGroup.expanded;
        }
        return false;
    }

    private void bindGroupHeader(GroupViewHolder groupViewHolder, int i) {
        if (groupViewHolder != null) {
            AppLockGroup appLockGroup = (AppLockGroup) getGroupItem(i);
            if (appLockGroup != null) {
                groupViewHolder.title.setText(appLockGroup.title);
                // The arrow is shown only for groups that have children: up when expanded, down
                // otherwise.
                if (getChildrenCount(i) > 0) {
                    groupViewHolder.expandBtn.setVisibility(View.VISIBLE);
                    groupViewHolder.expandBtn.setImageResource(appLockGroup.expanded ? R.drawable.junk_group_arrow_up : R.drawable.junk_group_arrow_down);
                    return;
                }
                groupViewHolder.expandBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The single sticky-header view, created lazily by getHeaderView and rebound for each header
     * position.
     */
    private View groupView;
    /**
     * A view passed in is returned as-is, on the assumption that it already carries a
     * GroupViewHolder tag.
     */
    private View ensureGroupView(View view) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_applock_main_group, null);
            GroupViewHolder groupViewHolder = new GroupViewHolder();
            groupViewHolder.title = (TextView) view.findViewById(R.id.list_item_applock_main_group_title);
            groupViewHolder.expandBtn = (ImageView) view.findViewById(R.id.list_item_applock_main_group_expand_btn);
            groupViewHolder.line = view.findViewById(R.id.list_item_applock_main_group_line);
            view.setTag(groupViewHolder);
        }
        return view;
    }

    /**
     * Insertion-ordered with no duplicates. It is changed only by row taps made in lockMode.
     */
    private Set<Child> selectedApps = new LinkedHashSet<>();

    /**
     * Called after every toggle, with appInfo.locked already holding its new value.
     */
    public interface OnAppLockChangedListener {
        void onAppLockChanged(AppInfo appInfo);
    }
}
