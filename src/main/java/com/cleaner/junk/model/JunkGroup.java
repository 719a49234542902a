package com.cleaner.junk.model;

import android.content.Context;

import com.selritec.cache.R;
import com.selritec.cache.scanner.base.JunkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of junk on the scan screen: its scan result type, its title, its items and their sizes.
 * A group is scanning (100) until its result comes (101).
 */
public final class JunkGroup {

    public static final int STATE_SCANNING = 100;
    public static final int STATE_SCANNED = 101;

    /** Result types, with the title of each, in the order shown. */
    private static final int[][] TYPES = {
            {109, R.string.system_cache}, {102, R.string.temp_files}, {103, R.string.junk_apk},
            {101, R.string.junk_residual}, {110, R.string.empty_folder}, {105, R.string.gallery_thumbnails},
            {107, R.string.memory_junk}, {104, R.string.recycler_bin}};

    public int category;
    public int type;
    public int state = STATE_SCANNING;
    public String title;
    public long size;
    public long selectedSize;
    public List<JunkItem> items;

    public static List<JunkGroup> createDefaultGroups(Context context) {
        List<JunkGroup> groups = new ArrayList<JunkGroup>();
        for (int[] type : TYPES) {
            JunkGroup group = new JunkGroup();
            group.type = type[0];
            group.category = type[0];
            group.title = context.getString(type[1]);
            groups.add(group);
        }
        return groups;
    }

    /** Sums the sizes again after items changed or were checked. */
    public void refresh() {
        long total = 0;
        long selected = 0;
        if (items != null) {
            for (JunkItem item : items) {
                total += item.size;
                if (item.selected) {
                    selected += item.size;
                }
            }
        }
        size = total;
        selectedSize = selected;
    }

    /** A copy to keep after a clean that could not remove all of it, to scan again next time. */
    public JunkGroup snapshot(Context context) {
        JunkGroup copy = new JunkGroup();
        copy.category = category;
        copy.type = type;
        copy.state = state;
        copy.title = title;
        copy.items = items == null ? null : new ArrayList<JunkItem>(items);
        copy.refresh();
        return copy;
    }

    @Override
    public String toString() {
        return title;
    }
}
