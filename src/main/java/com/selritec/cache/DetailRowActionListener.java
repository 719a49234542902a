/*
 * Handles taps and check changes on list rows. Taps on a plain file row, or on one image in a
 * packed row, are resolved against activity.groups with bounds checks at each level. openItem then
 * opens the file the way its list type needs. Check changes become messages 3 and 4 for the
 * adapter's handler, carrying the positions and the inverted isExpanded flag, and are ignored
 * while deleting.
 */
package com.selritec.cache;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.CheckableGroup;
import com.cleaner.core.model.CleanItem;
import com.selritec.cache.adapter.AppCleanDetailListAdapter;
import com.selritec.cache.item.detail.DetailActionListener;
import com.selritec.cache.item.detail.ExpandableGroupItem;
import com.selritec.cache.item.detail.ImageGroupData;
import com.selritec.cache.stats.EventLogger;
import com.selritec.stark.ads.stats.AdEventReporter;
import com.selritec.util.file.FileOpener;

import java.io.File;
import java.util.List;

final class DetailRowActionListener implements DetailActionListener {
    final AppCleanDetailListActivity activity;

    DetailRowActionListener(AppCleanDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildClick(int groupPosition, int childPosition) {
        // Out-of-range positions and groups that are not ExpandableGroupItem are ignored.
        if (activity.groups != null &&
                groupPosition >= 0 && groupPosition < activity.groups.size()) {
            CheckableGroup group = (CheckableGroup) activity.groups.get(groupPosition);
            if (group instanceof ExpandableGroupItem) {
                List children = group.getChildren();
                if (children != null &&
                        childPosition >= 0 && childPosition < children.size()) {
                    Child child = (Child) children.get(childPosition);
                    if (child != null) {
                        openItem((CleanItem.CleanFile) child);
                    }
                }
            }
        }
    }

    @Override
    public final void onImageClick(int groupPosition, int childPosition, int childItemPosition) {
        // childPosition picks the packed row and childItemPosition the file within it; with 3
        // columns, row 1 item 2 is the group's sixth file.
        if (activity.groups != null &&
                groupPosition >= 0 && groupPosition < activity.groups.size()) {
            CheckableGroup group = (CheckableGroup) activity.groups.get(groupPosition);
            if (group instanceof ExpandableGroupItem) {
                List children = group.getChildren();
                if (children != null &&
                        childPosition >= 0 && childPosition < children.size()) {
                    Child child = (Child) children.get(childPosition);
                    // Only ImageGroupData rows, the packed rows built for types 129 and 133, are
                    // handled here.
                    if (child != null && child instanceof ImageGroupData) {
                        List<CleanItem.CleanFile> files = ((ImageGroupData) child).images;
                        if (files != null &&
                                childItemPosition >= 0 && childItemPosition < files.size()) {
                            openItem(files.get(childItemPosition));
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null file, an empty path, before the first build has set fileList, or
     * while deleting.
     */
    private void openItem(CleanItem.CleanFile openItem) {
        // Do not open when deleting.
        if (openItem == null ||
                TextUtils.isEmpty(openItem.path) ||
                activity.fileList == null ||
                activity.deleting) {
            return;
        }
        // Index in the whole scanned list, not in the group, and -1 if the file is not there; only
        // the type 133 preview uses it.
        final int currentItemPosition = activity.fileList.indexOf(openItem);
        // Each type logs its events and opens the file its own way; types outside the five cases
        // do nothing.
        switch (activity.listType) {
            case 129:
                EventLogger.logEvent(10193);
                AdEventReporter.reportEvent(36);
                FileOpener.openVideo(activity, openItem.path);
                break;
            case 130:
                AdEventReporter.reportEvent(33);
                EventLogger.logEvent(10194);
                FileOpener.openFile(activity, new File(openItem.path));
                break;
            case 132:
                EventLogger.logEvent(10195);
                AdEventReporter.reportEvent(35);
                FileOpener.openAudio(activity, openItem.path);
                break;
            case 133:
                AdEventReporter.reportEvent(34);
                EventLogger.logEvent(10191);
                // The preview is given the position, not the path.
                ImagePreviewActivity.start(activity, currentItemPosition);
                break;
            case 134:
                EventLogger.logEvent(10192);
                AdEventReporter.reportEvent(31);
                FileOpener.openAudio(activity, openItem.path);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onChildCheckChanged(int groupPosition, int childPosition, boolean isExpanded) {
        // checked is the inverse of isExpanded; message 3 names a plain row by its group and child
        // positions.
        if (!activity.deleting && activity.adapter != null) {
            AppCleanDetailListAdapter adapter = activity.adapter;
            boolean checked = !isExpanded;
            if (adapter.handler != null) {
                Message message = Message.obtain();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putInt("extra_group_position", groupPosition);
                bundle.putInt("extra_child_position", childPosition);
                bundle.putBoolean("extra_checked", checked);
                message.setData(bundle);
                adapter.handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void onImageCheckChanged(int groupPosition, int childPosition, int childItemPosition, boolean isExpanded) {
        // Message 4 also carries the file's index inside a packed row, so the adapter can reach a
        // single image.
        if (!activity.deleting && activity.adapter != null) {
            AppCleanDetailListAdapter adapter = activity.adapter;
            boolean checked = !isExpanded;
            if (adapter.handler != null) {
                Message message = Message.obtain();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putInt("extra_group_position", groupPosition);
                bundle.putInt("extra_child_position", childPosition);
                bundle.putInt("extra_child_item_position", childItemPosition);
                bundle.putBoolean("extra_checked", checked);
                message.setData(bundle);
                adapter.handler.sendMessage(message);
            }
        }
    }
}
