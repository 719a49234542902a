/*
 * Adapts a list of checkable groups into a sticky-header expandable list of cleanable files, and
 * tracks which files the user has selected. Selection requests are posted as messages to a handler
 * on a background thread. The handler finds the group, the child, or one image inside an image
 * row, updates it through setChildChecked, and then notifies changeListener. setChildChecked keeps
 * three things in step: the selectedFiles set, the running totalSize of selected bytes, and each
 * group's checked count. It is synchronized with getSelectedCount. Group views pick a holder by
 * group class, child views pick one by the group's numeric type, and the floating header reuses
 * getGroupView with its own holder that onHeaderClick hit-tests.
 */
package com.selritec.cache.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.android.commonlib.widget.expandable.StickyExpandableAdapter;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.holder.GroupViewHolder;
import com.android.commonlib.widget.expandable.model.CheckableGroup;
import com.android.commonlib.widget.expandable.model.Child;
import com.android.commonlib.widget.expandable.model.ExpandableGroup;
import com.cleaner.core.model.CleanItem.CleanFile;
import com.selritec.cache.AppCleanDetailListActivity;
import com.selritec.cache.ChildViewFactory;
import com.selritec.cache.R;
import com.selritec.cache.item.detail.AudioDetailItem;
import com.selritec.cache.item.detail.DetailItemBase;
import com.selritec.cache.item.detail.DocumentDetailItem;
import com.selritec.cache.item.detail.ImageDetailItem;
import com.selritec.cache.item.detail.ImageGroupData;
import com.selritec.cache.item.detail.ImageGroupDetailItem;
import com.selritec.cache.item.detail.DetailActionListener;
import com.selritec.cache.item.detail.VoiceNoteDetailItem;
import com.selritec.cache.item.detail.PlaceholderGroupItem;
import com.selritec.cache.item.detail.NativeAdDetailItem;
import com.selritec.cache.item.detail.ExpandableGroupItem;
import com.selritec.cache.item.detail.GroupCheckListener;
import com.selritec.cache.widget.DetailChildImageItemLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 清理详情列表适配器
 */
public final class AppCleanDetailListAdapter extends StickyExpandableAdapter 
        implements ExpandableListView.OnGroupClickListener, StickyHeaderExpandableListView.HeaderAdapter 
{
    /**
     * Called on the worker thread after every message the handler processes, whether or not any
     * selection actually changed.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private Context context;

    /**
     * The view most recently built by getHeaderView; onHeaderClick does nothing with the header
     * until this has been set.
     */
    private View headerView;

    /**
     * The holder over headerView; updateHeaderView rebinds it and onHeaderClick reads its check
     * view and checked state.
     */
    private GroupViewHolder headerHolder;

    /**
     * Given to every group and header holder when it is created; onHeaderClick also calls it
     * directly.
     */
    public GroupCheckListener expandListener;

    /**
     * Handed to each newly created child holder in getChildView; recycled child views keep the
     * listener they were created with.
     */
    public DetailActionListener actionListener;

    public OnSelectionChangedListener changeListener;

    // 选中的文件集合
    public Set<CleanFile> selectedFiles = new HashSet<CleanFile>();

    // 选中文件的总大小
    public volatile long totalSize;
    
    /**
     * 所有分组的选中状态变化
     */
    private static final int MESSAGE_WHAT_ALL_CHECKED = 0x1;
    
    /**
     * Checks or unchecks every file of the group at EXTRA_GP.
     */
    private static final int MESSAGE_WHAT_GROUP_CHECKED = 0x2;
    
    /**
     * Checks or unchecks the child at EXTRA_GP and EXTRA_CP, which is cast to CleanFile, so it is
     * meant for groups whose children are plain files.
     */
    private static final int MESSAGE_WHAT_CHILD_CHECKED = 0x3;
    
    /**
     * Checks or unchecks one image, at index EXTRA_IPOS, inside the ImageGroupData row at EXTRA_GP
     * and EXTRA_CP.
     */
    private static final int MESSAGE_WHAT_ITEM_CHECKED = 0x4;
    
    /**
     * Bundle keys the sender must fill in; a missing int reads as 0 and a missing checked flag
     * reads as false, which means uncheck.
     */
    private static final String EXTRA_CHECKED = "extra_checked";
    
    private static final String EXTRA_GP = "extra_group_position";
    
    private static final String EXTRA_CP = "extra_child_position";
    
    private static final String EXTRA_IPOS = "extra_child_item_position";

    /**
     * 异步处理线程
     */
    public Handler handler = new Handler(createWorkerThread().getLooper())
    {
        // Runs on the worker thread's looper, so all selection updates happen off the UI thread,
        // one message at a time in the order they were sent.
        public void handleMessage(android.os.Message msg) 
        {
            Bundle data = msg.getData();
            // All four extras are read for every message, even when its case uses only some of
            // them.
            boolean checked = data.getBoolean(EXTRA_CHECKED, false);
            int groupPostion = data.getInt(EXTRA_GP);
            int chiildPostion = data.getInt(EXTRA_CP);
            int itemPosition = data.getInt(EXTRA_IPOS);

            switch (msg.what) 
            {
                case MESSAGE_WHAT_ALL_CHECKED:
                {
                    // Each group is handled exactly as a MESSAGE_WHAT_GROUP_CHECKED for that
                    // position would be.
                    for (int i = 0; i < getGroupCount(); i++) 
                    {
                        setGroupChecked(i, checked);
                    }
                    break;
                }
                case MESSAGE_WHAT_GROUP_CHECKED:
                {
                    setGroupChecked(groupPostion, checked);
                    break;
                }
                case MESSAGE_WHAT_CHILD_CHECKED:
                {
                    ExpandableGroup group = getGroupItem(groupPostion);

                    if (group != null) 
                    {
                        // The cast assumes every group in the data list implements CheckableGroup.
                        CheckableGroup expandableGroup =(CheckableGroup)group;
                        
                        CleanFile child = (CleanFile) getChildItem(groupPostion, chiildPostion);
                        setChildChecked(expandableGroup, child, checked);
                    }
                    break;
                }
                case MESSAGE_WHAT_ITEM_CHECKED: 
                {
                    ExpandableGroup group = getGroupItem(groupPostion);

                    if (group != null) 
                    {
                        CheckableGroup expandableGroup = 
                            (CheckableGroup)group;
                        Child child = getChildItem(groupPostion, chiildPostion);

                        // Rows that are not ImageGroupData are ignored, as is an out-of-range
                        // index; for example, index 4 in a row of 4 images changes nothing.
                        if (child instanceof ImageGroupData)
                        {
                            ImageGroupData imageGroup = (ImageGroupData)child;
                            List<CleanFile> childList = imageGroup.images;
                            
                            if (childList != null && itemPosition >= 0 && 
                                    itemPosition < childList.size())
                            {
                                CleanFile item = childList.get(itemPosition);
                                setChildChecked(expandableGroup, item, checked);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            // Fires for every case, including unknown message codes and requests that changed
            // nothing.
            if (changeListener != null) {
                changeListener.onSelectionChanged();
            }
        }

    };
    private GroupViewHolder lastHolder = null;


    /**
     * 创建工作线程
     */
    private HandlerThread createWorkerThread()
    {
        // The thread must be started here, because HandlerThread.getLooper returns null for a
        // thread that has not started.
        HandlerThread thread = new HandlerThread("AppCleanDetailListAdapter");
        thread.start();
        return thread;
    }
    
    public AppCleanDetailListAdapter(Context context, List dataList) 
    {
        // The base adapter keeps the data list and serves getGroupItem, getChildItem and
        // getGroupCount from it.
        super(dataList);
        this.context = context;
    }

    /**
     * 设置整个分组下所有子项的选中状态
     */
    private void setGroupChecked(int groupPosition, boolean checked)
    {
        // The kind of children is decided by the first element only. If it is a CleanFile, the
        // whole list is walked as files; otherwise each ImageGroupData row's images are walked and
        // any other entries are skipped.
        ExpandableGroup group = getGroupItem(groupPosition);

        if (group != null) 
        {
            CheckableGroup expandableGroup = 
            (CheckableGroup)group;
            List childList = group.getChildren();

            // A null or empty child list leaves the group and the selection untouched.
            if (childList != null && childList.size() > 0) 
            {
                if (childList.get(0) instanceof CleanFile) 
                {
                    for (CleanFile child : (List<CleanFile>) childList) 
                    {
                        setChildChecked(expandableGroup, child, checked);
                    }
                } 
                else 
                {
                    for (int i = 0, size = childList.size(); i < size; i++) 
                    {
                        Object obj = childList.get(i);

                        if (obj != null && obj instanceof ImageGroupData) 
                        {
                            ImageGroupData item = (ImageGroupData)obj;

                            for (CleanFile child : item.images) 
                            {
                                setChildChecked(expandableGroup, child, checked);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View getHeaderView(int groupPosition) 
    {
        // getGroupView builds a fresh view here, with no convertView, so the header never shares a
        // view with a list row. It also binds its own holder to that view, and a separate header
        // holder is then made over the same view below.
        headerView = getGroupView(groupPosition, true, null, null);
        ExpandableGroup item = getGroupItem(groupPosition);

        // For a group of any other class, the previous headerHolder is kept and rebound to this
        // position.
        if (item instanceof ExpandableGroupItem) {
            headerHolder = ChildViewFactory.createHeaderHolder(context, headerView, expandListener);
        } else if (item instanceof PlaceholderGroupItem) {
            headerHolder = ChildViewFactory.createPlaceholderHeaderHolder(context, headerView);
        }

        headerHolder.bind(getGroupItem(groupPosition), groupPosition);
        
        return headerView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
    {
        // A recycled view whose holder is a NativeAdDetailItem is treated as placeholder-shaped.
        // Placeholder groups reuse only such views, and other groups reuse only the rest. On a
        // mismatch, a new holder is made and its own view is returned in place of convertView.
        ExpandableGroup group = getGroupItem(groupPosition);
        boolean isPlaceHolder = false;
        GroupViewHolder holder = null;

        if (group instanceof PlaceholderGroupItem) {
            isPlaceHolder = true;
        }

        if (convertView != null) {
            holder = (GroupViewHolder)convertView.getTag();
        }

        boolean isNativeAd = false;
        if (convertView != null && holder instanceof NativeAdDetailItem) {
            isNativeAd = true;
        }

        // A group that is neither ExpandableGroupItem nor PlaceholderGroupItem gets no holder, and
        // null is returned.
        if (convertView == null) {
            if (group instanceof ExpandableGroupItem) {
                holder = ChildViewFactory.createGroupHolder(context, expandListener);
            } else if (group instanceof PlaceholderGroupItem)
            {
                holder = ChildViewFactory.createPlaceholderGroupHolder(context);
            }

            if (holder != null) 
            {
                convertView = holder.itemView;
                
                if (convertView != null) 
                {
                    convertView.setTag(holder);
                }
            }
        } 
        else
        {
            // Example: a placeholder group handed a recycled regular group view gets a new
            // placeholder holder, while a regular group handed a NativeAdDetailItem view gets a
            // new group holder.
            if (isPlaceHolder && !isNativeAd) {
                holder = ChildViewFactory.createPlaceholderGroupHolder(context);
            } else if (!isPlaceHolder && isNativeAd) {
                holder = ChildViewFactory.createGroupHolder(context, expandListener);
            } else {
                holder = (GroupViewHolder)convertView.getTag();
            }

            if (holder != null) 
            {
                // The returned view is always the holder's own view, so a newly made holder
                // replaces the recycled convertView.
                convertView = holder.itemView;
                
                if (convertView != null) 
                {
                    convertView.setTag(holder);
                }
            }
        }

        if (holder != null) {
            holder.bind(getGroupItem(groupPosition), groupPosition);
        }

        return convertView;
    }
    
    
    /**
     * Child views are built only when convertView is null, chosen by the owning group's type.
     * Types 129 and 133 get an image-grid row, types 130, 132 and 134 get the small inflated
     * layout, and any other type gets no holder, so null is returned. A recycled view keeps its
     * tagged holder whatever the group's type.
     */
    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        DetailItemBase holder = null;
        
        if (convertView == null)
        {
            CheckableGroup ownerGroup = (CheckableGroup) getGroupItem(groupPosition);
            // A null group falls back to type 0, which matches no case.
            int groupType = ownerGroup != null ? ownerGroup.getType() : 0;
            DetailActionListener listener = actionListener;
            View itemView;

            // 根据分组类型创建子项视图
            switch (groupType)
            {
                case 129:
                case 133:
                {
                    DetailChildImageItemLayout imageLayout = new DetailChildImageItemLayout(context,
                            AppCleanDetailListActivity.columnCount);
                    itemView = imageLayout;
                    int padding = (int) context.getResources().getDimension(R.dimen.app_clean_detail_child_image_padding);
                    // 按列数平分剩余宽度作为每行的高度
                    int rowHeight = (AppCleanDetailListActivity.screenWidth
                            - padding * (AppCleanDetailListActivity.columnCount + 1))
                            / AppCleanDetailListActivity.columnCount;
                    // Example: screen width 1080, padding 8 and columnCount 4 give (1080 - 8 × 5)
                    // / 4 = 260 pixels per row.
                    imageLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                    break;
                }
                case 130:
                case 132:
                case 134:
                    itemView = View.inflate(context, R.layout.layout_wa_clean_item_detail_small, null);
                    break;
                default:
                    itemView = null;
                    break;
            }

            // The same type values pick the holder class that wraps the view built above.
            switch (groupType)
            {
                case 129:
                    holder = new ImageGroupDetailItem(context, itemView);
                    break;
                case 130:
                    holder = new DocumentDetailItem(context, itemView);
                    break;
                case 132:
                    holder = new VoiceNoteDetailItem(context, itemView);
                    break;
                case 133:
                    holder = new ImageDetailItem(context, itemView);
                    break;
                case 134:
                    holder = new AudioDetailItem(context, itemView);
                    break;
                default:
                    holder = null;
                    break;
            }

            // The listener is attached only at creation; a holder created while actionListener was
            // null never gets one.
            if (holder != null && listener != null)
            {
                holder.setListener(listener);
            }

            if (holder != null)
            {
                convertView = holder.itemView;
                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (DetailItemBase) convertView.getTag();
        }
        
        if (holder != null)
        {
            Child childItem = 
                    getChildItem(groupPosition, childPosition);
            
            if (childItem != null) 
            {
                if (childItem instanceof CleanFile) 
                {
                    // 设置子项自身选中状态
                    CleanFile file = (CleanFile)childItem;
                    
                    CheckableGroup group = 
                            (CheckableGroup)getGroupItem(groupPosition);
                    
                    // Before binding, the file's state follows the group's checked count. None
                    // checked sets 101 and all checked sets 103. A partial count leaves the state
                    // as setChildChecked last wrote it.
                    if(group.getCheckedCount() == 0)
                    {
                        // 没有勾選
                        file.state = 101;
                    }
                    else
                    {
                        if(group.getCheckedCount() == group.getTotalCount())
                        {
                            // 當前一共勾選情況 等於總長
                            file.state = 103;
                        }
                    }
                } 
                else if (childItem instanceof ImageGroupData) 
                {
                    // 设置子项自身选中状态
                    ImageGroupData imageGroup = (ImageGroupData)childItem;
                    List<CleanFile> imageList = imageGroup.images;
                    
                    if (imageList != null) 
                    {
                        for (CleanFile file : imageList) 
                        {
                            // The same count rule is applied to every image in the row.
                            CheckableGroup group = 
                                    (CheckableGroup)getGroupItem(groupPosition);
                            
                            if(group.getCheckedCount() == 0)
                            {
                                file.state = 101;
                            }
                            else
                            {
                                if(group.getCheckedCount() == group.getTotalCount())
                                {
                                    file.state = 103;
                                }
                            }
                        }
                    }
                }
            }
            
            // Binds even when the child lookup returned null.
            holder.bind(childItem, groupPosition, childPosition);
        }
        
        return convertView;
    }

    @Override
    public void updateHeaderView(View view, int groupPosition) 
    {
        // Rebinds the existing header to another group without rebuilding its view; it does
        // nothing before the first getHeaderView call.
        if (headerHolder != null) {
            headerHolder.bind(getGroupItem(groupPosition), groupPosition);
        }
    }

    /**
     * 用户手动点击展开
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
    {
        // Flips the model's expanded flag and returns false, so ExpandableListView still performs
        // its own expand or collapse.
        ExpandableGroup group = getGroupItem(groupPosition);
        
        if (group != null)
        {
            group.setExpanded(!group.isExpanded());
        }
        
        return false;
    }

    /**
     * 判断触摸点是否落在悬浮头部的勾选区域内，落在区域内时通知监听并返回 false
     */
    @Override
    public boolean onHeaderClick(int groupPosition, int x, int y) {
        // The touch point is compared with the check view's bounds in its parent's coordinates,
        // with the edges counted as inside.
        if (headerView != null && headerHolder != null) {
            View v = headerHolder.getCheckView();
            boolean res = false;

            if (v != null) {
                if (y >= v.getTop() && y <= v.getBottom() && x >= v.getLeft() && x <= v.getRight()) {
                    res = true;
                }
            }

            if (res) 
            {
                if (expandListener != null) 
                {
                    // Passes the header holder's current checked state as it is read; choosing the
                    // new state is left to the listener.
                    expandListener.onGroupCheckChanged(groupPosition, headerHolder.isChecked());
                }
                
                return false;
            }
        }

        return true;
    }

    /**
     * 设置子项自身及其父容器的选中状态
     */
    private synchronized void setChildChecked(CheckableGroup expandableGroup, CleanFile item, boolean checked) 
    {
        // A null file changes nothing, not even its state.
        if (item != null) 
        {
            boolean isChanged = false;
            if (checked) 
            {
                // Set.add and Set.remove report whether the set changed, so checking an
                // already-checked file does not count twice. For example, checking a 2048-byte
                // file twice adds 2048 to totalSize and 1 to the group count only once.
                isChanged = selectedFiles.add(item);
            } 
            else
            {
                isChanged = selectedFiles.remove(item);
            }
            
            if (isChanged) 
            {
                totalSize += (item.size * (checked ? 1 : -1));
                expandableGroup.setCheckedCount(expandableGroup.getCheckedCount() + (checked ? +1 : -1));
            }
            
            // The state is written even when the selection did not change, which keeps it in line
            // with the requested value.
            item.state = checked ? 103 : 101;
        }
    }
    
    /**
     * Synchronized on the adapter like setChildChecked, so a read from another thread sees only
     * completed updates.
     */
    public synchronized int getSelectedCount() 
    {
        return selectedFiles.size();
    }

}
