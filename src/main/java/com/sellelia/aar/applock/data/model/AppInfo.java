/*
 * Holds one launcher app's package name, its label and its lock flag (false until set) as a Child
 * row of the expandable lock list.
 */
package com.sellelia.aar.applock.data.model;

import com.android.commonlib.widget.expandable.model.Child;

/**
 * One installed app in the lock list.
 */
public final class AppInfo implements Child {

    public String packageName;
    public String label;
    public boolean locked;

    public AppInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
