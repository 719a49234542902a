/*
 * Holds one background process entry (package, memory use, importance, process ids, system flag,
 * state code and oom score) and passes it between components as a Parcelable. State codes drive
 * the kill decision: shouldKill and isWhiteApp read state, and isNormalState covers the codes they
 * leave open. The label is resolved lazily through AppInfoHelper and cached in appLabel, and
 * loadIcon fetches the icon on demand through the same helper.
 */
package com.teltator.taskmanager.processclear;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selritec.cache.icon.IconProvider;
import com.lorririx.clean.model.BaseItem;

import java.util.Arrays;

/**
 * 后台运行的进程信息
 */
public final class ProcessRunningInfo extends BaseItem implements
        Parcelable, IconProvider {
    /**
     * Rebuilds instances through the private Parcel constructor, which reads fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<ProcessRunningInfo> CREATOR = new Parcelable.Creator<ProcessRunningInfo>() {
        @Override
        public final ProcessRunningInfo createFromParcel(Parcel in) {
            return new ProcessRunningInfo(in);
        }

        @Override
        public final ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };

    public static long getInvalidTime(){
        return -1;
    }

    public final boolean isWhiteApp() {
        return this.state == 100;
    }

    /**
     * State 107 forces a kill and 106 forbids one; any other code kills unless it is 99, 98 or 97.
     * For example, the default 102 gives true and 98 gives false.
     */
    public final boolean shouldKill() {
        if (state == 107) {
            return true;
        } else if (state == 106) {
            return false;
        } else {
            return isNormalState();
        }
    }

    public final boolean isNormalState() {
        return state != 99
                && state != 98
                && state != 97;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public String packageName;
    String[] services;
    public int useMemory = 0;
    public int importance = 500;
    public int[] pids;
    public boolean isSystem;
    /**
     * Starts at 102, which isNormalState accepts, so shouldKill returns true for a fresh entry.
     */
    public int state = 102;
    private Drawable icon;

    public int oomScore = -1000;
    public String appLabel;

    public boolean killable = true;

    public long createTime = -1;
    public long lastAccessTime = -1;

    public int uid = -1;
    public boolean selected;

    /**
     * Reads exactly the eight values writeToParcel writes, in the same order. appLabel, uid, the
     * two times, killable and selected are not carried and keep their field defaults.
     */
    private ProcessRunningInfo(Parcel in) {
        this.packageName = in.readString();
        this.useMemory = in.readInt();
        this.importance = in.readInt();
        this.services = in.createStringArray();
        this.pids = in.createIntArray();
        boolean[] b = new boolean[1];
        // The flag travels as a one-element boolean array, so readBooleanArray needs a one-element
        // array to fill.
        in.readBooleanArray(b);
        this.isSystem = b[0];
        this.state = in.readInt();
        this.oomScore = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.useMemory);
        parcel.writeInt(this.importance);
        parcel.writeStringArray(this.services);
        parcel.writeIntArray(this.pids);
        parcel.writeBooleanArray(new boolean[]{this.isSystem});
        parcel.writeInt(this.state);
        parcel.writeInt(this.oomScore);
    }

    @Override
    public final String toString() {
        return "ProcessInfo [packageName=" + this.packageName + ", useMemory="
                + this.useMemory + ", importance=" + this.importance
                + ", services=" + Arrays.toString(this.services) + ", pid="
                + Arrays.toString(this.pids) + ", isSystem=" + this.isSystem
                + "] , mIsWhiteApp = [" + isWhiteApp() + "]";
    }

    public ProcessRunningInfo() {

    }

    public final String getAppName(Context ctx) {
        String name;
        if (!TextUtils.isEmpty(this.appLabel)) {
            name = this.appLabel;
        } else {
            name = com.selritec.util.app.AppInfoHelper.getAppLabel(ctx, this.packageName);
            // The lookup result is stored even when it is empty, and an empty cache fails the
            // isEmpty test, so the next call looks the label up again.
            this.appLabel = name;
            if (TextUtils.isEmpty(name)) {
                // no label found: show the package name without caching it
                name = this.packageName;
            }
        }
        return name;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    public final Drawable getIcon() {
        if (this.icon != null) {
            return this.icon;
        } else {
            return null;
        }
    }

    @Override
    public final void setIcon(Drawable drawable) {

    }

    @Override
    public final Drawable loadIcon(Context ctx) {
        // An empty or null package name returns null without calling AppInfoHelper.
        return TextUtils.isEmpty(getPackageName()) ? null : com.selritec.util.app.AppInfoHelper.getAppIcon(ctx, getPackageName());
    }
}
