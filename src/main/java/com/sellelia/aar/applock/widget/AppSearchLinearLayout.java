/*
 * Wraps a search box that, when shown, hides the owner's title bar and setting button. On every
 * text change it sends the owner a single expanded group of matching apps. The owner sets
 * titleBar, settingButton, the app list and the listener; the two views are null-checked, while
 * filtering does nothing without a listener. Closing through the back image empties the box, hides
 * the bar, restores the title bar and asks the owner to refresh its normal list.
 */
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonlib.widget.expandable.model.Child;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.data.model.AppInfo;
import com.sellelia.aar.applock.widget.applist.AppLockGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app list's search bar: while open it stands in for the title bar and narrows the list to
 * the apps whose name holds the typed text.
 */
public class AppSearchLinearLayout extends LinearLayout implements TextWatcher, View.OnClickListener {

    public interface SearchListener {
        void onGroupsUpdated(List<AppLockGroup> groups);

        void onRefreshRequested();
    }

    public LinearLayout titleBar;
    public ImageView settingButton;

    private SearchListener listener;
    private List<AppInfo> apps = new ArrayList<AppInfo>();
    private EditText searchText;
    /** Whether the rows show lock icons (access granted) or check boxes, as the list does. */
    public boolean usageAccessGranted;

    public AppSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the search layout into this view itself, then starts hidden so nothing filters
        // until setSearchVisible(true).
        inflate(getContext(), R.layout.layout_applock_search, this);
        searchText = (EditText) findViewById(R.id.m_edit_search);
        searchText.addTextChangedListener(this);
        findViewById(R.id.m_image_back).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setSearchCallback(SearchListener listener) {
        this.listener = listener;
    }

    public void setApps(List<AppInfo> apps) {
        // Keeps the caller's list, not a copy, so later changes to it show up in the next search.
        this.apps = apps;
    }

    public void setUsageAccessStatus(boolean granted) {
        usageAccessGranted = granted;
    }

    public void setSearchVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (titleBar != null) {
            titleBar.setVisibility(visible ? GONE : VISIBLE);
        }
        if (settingButton != null) {
            settingButton.setVisibility(visible ? GONE : VISIBLE);
        }
        if (visible) {
            searchText.requestFocus();
            // Filters at once with whatever text remains, so reopening shows results without any
            // typing.
            filter(searchText.getText().toString());
        }
    }

    /**
     * Closes the search if it is open; false when it was not.
     */
    public boolean collapseSearch() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        // Clearing the text fires afterTextChanged while the bar is still visible, so one last
        // filter over the empty query runs before the bar hides.
        searchText.setText("");
        setSearchVisible(false);
        if (listener != null) {
            listener.onRefreshRequested();
        }
        return true;
    }

    private void filter(String text) {
        if (listener == null) {
            return;
        }
        // The query is trimmed and lower-cased in the default locale, e.g. " Ma " becomes "ma" and
        // matches both "Maps" and "Gmail"; an empty query matches every app that has a label.
        String query = text.trim().toLowerCase(Locale.getDefault());
        AppLockGroup group = new AppLockGroup(getContext().getString(R.string.applock_search_result));
        group.children = new ArrayList<Child>();
        for (AppInfo app : apps) {
            // An app without a label never matches.
            if (app.label != null && app.label.toLowerCase(Locale.getDefault()).contains(query)) {
                group.children.add(app);
            }
        }
        group.expanded = true;
        listener.onGroupsUpdated(Collections.singletonList(group));
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so every click closes the search.
        collapseSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while the bar is hidden do not filter.
        if (getVisibility() == VISIBLE) {
            filter(s.toString());
        }
    }
}
