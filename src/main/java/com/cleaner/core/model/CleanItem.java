package com.cleaner.core.model;

import com.android.commonlib.widget.expandable.model.Child;
import com.selritec.cache.scanner.base.JunkItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One kind (type) of an app's files that can be cleaned: the files, newest first, their total,
 * what is left, and what was removed.
 */
public final class CleanItem implements Comparator<CleanItem.CleanFile> {

    /** One file of a clean item. */
    public static final class CleanFile implements Child {
        public String path;
        public long size;
        public long time;
        public boolean selected;
        /** 101 not checked, 103 checked in a detail list. */
        public int state;

        /** A file with a path to show. */
        public static boolean isValid(CleanFile file) {
            return file != null && file.path != null && !file.path.isEmpty();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CleanFile && ((CleanFile) o).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    public int type;
    public List<CleanFile> files = new ArrayList<CleanFile>();
    public long totalSize;
    public long remainingSize;
    public long removedSize;
    public int removedCount;

    /** Adds the item's files to the clean item of its type, made when there is none yet. */
    public static CleanItem merge(JunkItem junkItem, CleanItem cleanItem) {
        if (cleanItem == null) {
            cleanItem = new CleanItem();
            cleanItem.type = junkItem.flags;
        }
        if (junkItem.paths != null) {
            for (String path : junkItem.paths) {
                java.io.File file = new java.io.File(path);
                CleanFile cleanFile = new CleanFile();
                cleanFile.path = path;
                cleanFile.size = file.length();
                cleanFile.time = file.lastModified();
                cleanItem.files.add(cleanFile);
            }
        }
        cleanItem.totalSize += junkItem.size;
        cleanItem.remainingSize += junkItem.size;
        return cleanItem;
    }

    @Override
    public int compare(CleanFile a, CleanFile b) {
        return Long.compare(b.time, a.time);
    }
}
