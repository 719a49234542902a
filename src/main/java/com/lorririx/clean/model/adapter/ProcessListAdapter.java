/*
 * Drives a sticky-header expandable list whose groups are process lists (types 1 and 3) or a CPU
 * temperature row (type 2). Selection is kept in step in two places: groupMap, keyed by group
 * position and holding only each group's selected processes, and the flat selectedProcesses set.
 * Each add or remove reports a signed memory delta through actionListener.onSizeChanged. Group
 * checkboxes reach addGroup or removeGroup via toggleGroupSelection, and child checkboxes reach
 * addProcess or removeProcess via toggleProcess. Both paths end with notifyDataSetChanged so rows
 * rebind from the new state. actionListener must be set before binding, as several paths call it
 * without a null check.
 */
package com.lorririx.clean.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.android.commonlib.widget.expandable.ExpandableAdapter;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.Child;
import com.thermal.monitor.core.AdSdkFactory;
import com.thermal.monitor.core.AdSdkHelper;
import com.thermal.cpu.core.TempLevelCalculator;
import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.icon.IconLoader;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.behavior.BehaviorDao;
import com.lorririx.clean.cpu.ui.CpuTempDetectorActivity;
import com.lorririx.clean.model.ItemGroup;
import com.lorririx.clean.model.TemperatureItem;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.track.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked casts are needed because rows of every group type share the CI parameter while the
 * selection code treats them as ProcessRunningInfo.
 */
@SuppressWarnings("unchecked")
public final class ProcessListAdapter<CI extends Child> extends ExpandableAdapter<CI, ItemGroup<CI>> implements
        View.OnClickListener, StickyHeaderExpandableListView.HeaderAdapter {

    Context context;
    private LayoutInflater inflater;
    public ProcessActionListener actionListener;
    private IconLoader iconLoader = null;
    /**
     * Maps a group position to a group whose items are the selected processes of that group, not
     * all its children; bindGroupView compares their count with the child count to choose the
     * header checkbox state.
     */
    Map<Integer, ItemGroup<ProcessRunningInfo>> groupMap = new HashMap<Integer, ItemGroup<ProcessRunningInfo>>();
    /**
     * Union of selected processes across all groups; hasSelectedProcesses only checks whether it
     * is empty.
     */
    public Set<ProcessRunningInfo> selectedProcesses = new HashSet<ProcessRunningInfo>();
    /**
     * Re-entrance guard for addGroup and removeGroup: a call arriving while one is running, for
     * example from inside onSizeChanged, is dropped without effect.
     */
    private boolean updating = false;
    private int titleColor;
    private String ignoredText;
    private int summaryColor;
    private View headerView;

    /**
     * Values of ItemGroup.type that decide how a group and its children are drawn and whether they
     * can be selected.
     */
    private static final int TYPE_GROUP_APP = 1;
    private static final int TYPE_GROUP_CPU = 2;
    private static final int TYPE_GROUP_AD = 3;

    /**
     * Last successful temperature reading. It starts at 0, keeps its old value when a read throws,
     * and is sent to the detail screen.
     */
    private int currentTemperature = 0;
    /**
     * Stays null if the factory throws; reads then fail inside updateTemperature's try block and
     * the old temperature is kept.
     */
    private AdSdkHelper thermometer;

    public ProcessListAdapter(Context context,
            List<ItemGroup<CI>> values) {
        super(values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        iconLoader = new IconLoader(this.context);
        titleColor = context.getResources().getColor(R.color.preference_title);
        ignoredText = context.getResources().getString(R.string.boost_ignored);
        summaryColor = context.getResources().getColor(R.color.preference_summary);

        // Helper failures are swallowed so the list still works without temperature data.
        try {
            thermometer = AdSdkFactory.getHelper(this.context.getApplicationContext());
            thermometer.init();
        } catch (Exception e) {
        }

    }

    /**
     * Records every item as selected for the group at index, replacing any earlier entry, and adds
     * them to selectedProcesses. The items are copied so later changes to the caller's list do not
     * change the selection. The memory total is reported only when selected is true: items using
     * 100 and 250 give onSizeChanged(350), and actionListener must then be non-null.
     */
    public final void addGroup(int index, List<ProcessRunningInfo> items,
            boolean selected) {
        if (!updating) {
            updating = true;
            ItemGroup<ProcessRunningInfo> grp = new ItemGroup<ProcessRunningInfo>();
            List<ProcessRunningInfo> tempItems = new ArrayList<ProcessRunningInfo>();
            tempItems.addAll(items);
            grp.items = tempItems;
            groupMap.put(index, grp);
            selectedProcesses.addAll(tempItems);
            if (selected) {
                int totalMemory = 0;
                for (ProcessRunningInfo info : tempItems) {
                    totalMemory += info.useMemory;
                }
                actionListener.onSizeChanged(totalMemory);
            }
            updating = false;
        }
    }

    /**
     * Drops the group entry and its processes from the selection and reports their total as a
     * negative delta, so the same two items give onSizeChanged(-350). An unknown index does
     * nothing.
     */
    public final void removeGroup(int index) {
        if (!updating) {
            updating = true;
            ItemGroup<ProcessRunningInfo> removed = groupMap.remove(index);
            if (removed != null) {
                List<ProcessRunningInfo> items = removed.items;
                selectedProcesses.removeAll(items);
                if (items != null) {
                    int totalMemory = 0;
                    for (ProcessRunningInfo info : items) {
                        totalMemory += info.useMemory;
                    }
                    actionListener.onSizeChanged(-totalMemory);
                }
            }
            updating = false;
        }
    }

    public final boolean hasSelectedProcesses() {
        return selectedProcesses.size() > 0;
    }

    /**
     * Views of one group row, stored as the plain view tag by getGroupView(View).
     */
    final class GroupViewHolder {
        TextView titleView, countView;
        RelativeLayout checkLayout;
        SmoothCheckBox checkBox;
    }

    @Override
    public final void updateHeaderView(View child, int groupPosition) {
        bindGroupView((GroupViewHolder) child.getTag(), groupPosition);
    }

    /**
     * Toggles the group when the touch hits the header checkbox; returns false
     * when the touch was handled there.
     */
    @Override
    public final boolean onHeaderClick(int groupPosition, int x, int y) {
        // Reads the checkbox area from headerView, so getHeaderView must have run before a click
        // arrives.
        View view = headerView
                .findViewById(R.id.boost_main_group_process_item_checkbox_layout);
        SmoothCheckBox checkBox = (SmoothCheckBox) headerView
                .findViewById(R.id.boost_main_group_process_item_checkbox);
        boolean rs = true;
        // The touch is ignored if the area is not clickable or the point lies outside its left,
        // top, right and bottom, which are relative to its parent and count as inside. With left
        // 600 and right 700, x = 650 hits and x = 710 misses.
        boolean ignore = !view.isClickable() ||
                (y < view.getTop() || y > view
                        .getBottom())
                || (x < view.getLeft()
                || x > view.getRight());
        if (!ignore) {
            toggleGroupSelection(groupPosition,
                    (ItemGroup<CI>) getGroupItem(groupPosition), checkBox);
            rs = false;
        }
        return rs;
    }

    @Override
    public final View getHeaderView(final int groupPosition) {
        // A single header view is reused for every group and only rebound; the list layout params
        // make it measure as a full-width row.
        headerView = getGroupView(headerView);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bindGroupView((GroupViewHolder) headerView.getTag(), groupPosition);
        return headerView;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Recycles convertView when there is one and rebinds it from the group at this position.
        convertView = getGroupView(convertView);
        bindGroupView((GroupViewHolder) convertView.getTag(), groupPosition);
        return convertView;
    }

    /**
     * Fills a group row with its title, child count and checkbox, the last two depending on group
     * type. A missing group leaves the row as it was.
     */
    private void bindGroupView(final GroupViewHolder holder, final int groupPosition) {
        final ItemGroup<CI> group = (ItemGroup<CI>) getGroupItem(groupPosition);
        if (group != null) {
            String groupText = group.title;
            holder.titleView.setText(groupText);
            holder.titleView.setText(group.title);
            // CPU groups hide the count but keep its space; process groups show how many children
            // they have.
            switch (group.type) {
                case TYPE_GROUP_CPU:
                    holder.countView.setVisibility(View.INVISIBLE);
                    break;
                case TYPE_GROUP_APP:
                case TYPE_GROUP_AD:
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText("" + getChildrenCount(groupPosition));
                    break;
                default:
                    break;
            }

            // CPU groups show no checkbox and get no listeners.
            switch (group.type) {
                case TYPE_GROUP_CPU:
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;

                case TYPE_GROUP_APP:
                case TYPE_GROUP_AD:
                    // Listeners are set again on every bind because they capture this group and
                    // position; the layout and the box itself act alike.
                    holder.checkLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    // A TYPE_GROUP_AD group cannot be toggled while the listener
                                    // reports no selection; the guide is shown instead.
                                    if(actionListener != null && !actionListener.hasSelection()
                                            && group.type == TYPE_GROUP_AD) {
                                        actionListener.showGuide();
                                        return;
                                    }
                                    toggleGroupSelection(groupPosition, group,
                                            holder.checkBox);
                                }
                            });
                    holder.checkBox
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    if(actionListener != null && !actionListener.hasSelection()
                                            && group.type == TYPE_GROUP_AD) {
                                        actionListener.showGuide();
                                        return;
                                    }
                                    toggleGroupSelection(groupPosition, group,
                                            holder.checkBox);
                                }
                            });
                    // The row starts in the partial style, then the group's entry in groupMap
                    // decides its state. All children selected gives the full CHECK style, some
                    // gives checked with the partial style, and none or no entry gives unchecked.
                    // With 3 of 5 selected the box is checked but partial; with 5 of 5 it is a
                    // full check.
                    holder.checkBox.setType(SmoothCheckBox.CheckType.CHECK_NOT_FOOL);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    ItemGroup<ProcessRunningInfo> grp = groupMap
                            .get(groupPosition);
                    if (grp != null) {
                        List<ProcessRunningInfo> items = grp.items;
                        if (items != null) {
                            int checkedNum = items.size();
                            holder.checkBox.setType(checkedNum == getChildrenCount(groupPosition) ?
                                    SmoothCheckBox.CheckType.CHECK :SmoothCheckBox.CheckType.CHECK_NOT_FOOL);
                            holder.checkBox.setChecked(checkedNum > 0);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    } else {
                        holder.checkBox.setChecked(false);
                    }

                    // Overrides the state above so a TYPE_GROUP_AD group always looks unchecked
                    // while nothing is selected.
                    if(!actionListener.hasSelection()
                            && group.type == TYPE_GROUP_AD) {
                        holder.checkBox.setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * Flips a whole process group based on what its checkbox shows, not on groupMap. Each child is
     * marked selected or not and has killable cleared, so getChildView keeps this choice instead
     * of recomputing it through shouldKill. CPU groups pass through without change.
     */
    private void toggleGroupSelection(int groupPosition, ItemGroup<CI> group,
            SmoothCheckBox checkBox) {
        if (group != null) {
            switch (group.type) {
                case TYPE_GROUP_APP:
                case TYPE_GROUP_AD:
                    List<CI> items = group.items;
                    boolean newState = !checkBox
                            .isChecked();
                    if (newState) {
                        for (ProcessRunningInfo info : (List<ProcessRunningInfo>) items) {
                            info.killable = false;
                            info.selected = true;
                        }
                        // Registers all children at once and reports their summed memory.
                        addGroup(groupPosition, (List<ProcessRunningInfo>) items,
                                true);
                    } else {
                        for (ProcessRunningInfo info : (List<ProcessRunningInfo>) items) {
                            info.killable = false;
                            info.selected = false;
                        }
                        removeGroup(groupPosition);
                    }
                    checkBox.setChecked(newState, false);
                    // Rebinds every row so child checkboxes pick up the new selected flags.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Inflates a group row with no parent only when there is nothing to recycle, and stores its
     * holder as the view tag so later binds skip the lookups.
     */
    private View getGroupView(View child) {
        if (child == null) {
            child = inflater.inflate(R.layout.boost_main_group_process_item,
                    null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.titleView = (TextView) child
                    .findViewById(R.id.boost_main_group_process_item_title);
            holder.countView = (TextView) child
                    .findViewById(R.id.boost_main_group_process_item_count);
            holder.checkLayout = (RelativeLayout) child
                    .findViewById(R.id.boost_main_group_process_item_checkbox_layout);
            holder.checkBox = (SmoothCheckBox) child
                    .findViewById(R.id.boost_main_group_process_item_checkbox);
            child.setTag(holder);
        }
        return child;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ItemGroup grp = getGroupItem(groupPosition);
        View view = null;
        if (grp != null) {
            if (grp.type == TYPE_GROUP_CPU) {
                CpuViewHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.boost_main_list_item_cpu, null);
                    holder = createCpuHolder(view);
                } else {
                    holder = (CpuViewHolder) convertView.getTag(R.id.id_boost_main_list_item_more);
                    if (holder == null) {
                        view = inflater.inflate(R.layout.boost_main_list_item_cpu, null);
                        holder = createCpuHolder(view);
                    } else {
                        view = convertView;
                    }
                }

                // The adapter's own onClick handles this button by its id.
                holder.temperatureButton.setOnClickListener(this);
                TemperatureItem cpuItem = (TemperatureItem) getChildItem(groupPosition, childPosition);
                // The temperature is read again on every bind of this row.
                updateTemperature(cpuItem);
                // A reading of -1 shows the thermometer drawable with no number.
                if (cpuItem.temperature == -1) {
                    holder.iconView.setText(null);
                    holder.iconView.setBackgroundResource(R.drawable.icon_therometer_middle);
                } else {
                    holder.iconView.setText(cpuItem.temperatureText);
                }

                holder.contentView.setText(cpuItem.statusText);
            } else {
                ProcessViewHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(
                            R.layout.boost_main_process_running_item, null);
                    holder = createProcessHolder(view);
                } else {
                    holder = (ProcessViewHolder) convertView.getTag(R.id.id_boost_main_list_item_default);
                    if (holder == null) {
                        view = inflater.inflate(
                                R.layout.boost_main_process_running_item, null);
                        holder = createProcessHolder(view);
                    } else {
                        view = convertView;
                    }
                }

                final ProcessRunningInfo info = (ProcessRunningInfo) getChildItem(
                        groupPosition, childPosition);
                holder.nameView.setText(info.getAppName(context));
                // The running time is shown only when getInvalidTime is positive. It renders
                // createTime relative to lastAccessTime with a 10 ms minimum resolution and is
                // hidden when that gives null.
                if (ProcessRunningInfo.getInvalidTime() > 0L) {
                    CharSequence runningTimeStr = DateUtils
                            .getRelativeTimeSpanString(info.createTime,
                                    info.lastAccessTime,
                                    10L);
                    if (runningTimeStr != null) {
                        holder.summaryView.setVisibility(View.VISIBLE);
                        holder.summaryView.setText(context
                                .getString(R.string.string_boost_running_time)
                                + runningTimeStr);
                    } else {
                        holder.summaryView.setVisibility(View.GONE);
                    }
                } else {
                    holder.summaryView.setVisibility(View.GONE);
                }
                final Drawable pkgIcon = info.getIcon();
                // Rows without a ready icon hand the view to iconLoader to fill.
                if (pkgIcon == null) {
                    iconLoader.load(info,
                            holder.processIcon);
                } else {
                    holder.processIcon.setImageDrawable(pkgIcon);
                }
                final ItemGroup<ProcessRunningInfo> currentGroup = (ItemGroup<ProcessRunningInfo>) getGroupItem(groupPosition);
                // Only TYPE_GROUP_APP rows show a size; other rows keep its space with INVISIBLE.
                boolean isRealProcess = currentGroup != null
                        && currentGroup.type == TYPE_GROUP_APP;
                if (isRealProcess) {
                    holder.sizeView.setVisibility(View.VISIBLE);
                } else {
                    holder.sizeView.setVisibility(View.INVISIBLE);
                }
                // Processes in state 103 are drawn dimmed: icon alpha 50 of 255, summary text
                // color, and in app groups the ignored label instead of a size.
                if (info.state == 103) {
                    setImageAlphaCompat(holder.processIcon, 50);
                    holder.nameView.setTextColor(summaryColor);
                    if (isRealProcess) {
                        holder.sizeView.setText(ignoredText);
                    }
                } else {
                    holder.nameView.setTextColor(titleColor);
                    setImageAlphaCompat(holder.processIcon, 255);
                    if (isRealProcess) {
                        // useMemory is multiplied by 1024 before formatting, so 2048 is passed as
                        // 2,097,152; zero or less shows an empty size.
                        holder.sizeView
                                .setText(info.useMemory > 0 ? SizeFormatter
                                        .formatSize(
                                                info.useMemory * 1024)
                                        : "");
                    }
                }

                // The check state is chosen in order. A TYPE_GROUP_AD row with no selection is
                // unchecked. A row still flagged killable takes shouldKill once, stores it in
                // selected and clears the flag so later binds keep the user's choice. Any other
                // row shows its stored selected flag.
                boolean checked;
                if(!actionListener.hasSelection()
                        && currentGroup.type == TYPE_GROUP_AD) {
                    checked = false;
                } else if (info.killable) {
                    info.killable = false;
                    checked = info.selected = info.shouldKill();
                } else {
                    checked = info.selected;
                }
                holder.checkBox.setType(SmoothCheckBox.CheckType.CHECK);

                holder.checkBox.setChecked(checked, false);
                // Final copy for the anonymous listener below.
                final ProcessViewHolder holder1 = holder;
                // Tapping the check area toggles this process, unless a TYPE_GROUP_AD row has no
                // selection, in which case the guide is shown.
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if(actionListener != null && !actionListener.hasSelection()
                                && currentGroup.type == TYPE_GROUP_AD) {
                            actionListener.showGuide();
                            return;
                        }
                        ProcessListAdapter.this.toggleProcess(groupPosition, holder1.checkBox, info);
                    }
                });

                // Row taps go to onChildClicked with the positions captured at this bind.
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if(actionListener != null && !actionListener.hasSelection()
                                && currentGroup.type == TYPE_GROUP_AD) {
                            actionListener.showGuide();
                            return;
                        }
                        if(actionListener != null){
                            actionListener.onChildClicked(
                                    groupPosition, childPosition, info );
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Looks up the process row's views once and stores them under the default row tag key.
     */
    private ProcessViewHolder createProcessHolder(View view) {
        ProcessViewHolder holder = new ProcessViewHolder();
        holder.nameView = (TextView) view
                .findViewById(R.id.boost_main_process_running_item_name);
        holder.processIcon = (ImageView) view
                .findViewById(R.id.boost_main_process_running_item_image);
        holder.sizeView = (TextView) view
                .findViewById(R.id.boost_main_process_running_item_size);
        holder.summaryView = (TextView) view
                .findViewById(R.id.boost_main_process_running_item_summary);
        holder.checkBox = (SmoothCheckBox) view
                .findViewById(R.id.boost_main_process_running_item_checkmarkview);
        holder.checkLayout = (RelativeLayout) view
                .findViewById(R.id.boost_main_process_running_item_checkmarkview_layout);
        holder.rootLayout = (RelativeLayout) view
                .findViewById(R.id.boost_main_process_running_item_layout);
        view.setTag(R.id.id_boost_main_list_item_default, holder);
        return holder;
    }

    /**
     * Same for the CPU row, under a separate tag key so the two layouts are never confused on
     * recycling.
     */
    private CpuViewHolder createCpuHolder(View view) {
        CpuViewHolder holder = new CpuViewHolder();
        holder.iconView = (TextView) view
                .findViewById(R.id.boost_main_layout_cpu_textview_icon);
        holder.contentView = (TextView) view
                .findViewById(R.id.boost_main_layout_cpu_textview_content);
        holder.temperatureButton = (TextView) view
                .findViewById(R.id.boost_main_layout_cpu_textview_btn_temperature);
        holder.descriptionView = (TextView) view
                .findViewById(R.id.boost_main_layout_cpu_textview_description);
        view.setTag(R.id.id_boost_main_list_item_more, holder);
        return holder;
    }
    final class ProcessViewHolder {
        ImageView processIcon;
        TextView nameView, sizeView, summaryView;
        RelativeLayout checkLayout, rootLayout;
        SmoothCheckBox checkBox;
    }

    final class CpuViewHolder {
        TextView iconView, contentView, temperatureButton, descriptionView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_main_layout_cpu_textview_btn_temperature: {
                SharePrefUtils.putInt(context.getApplicationContext(),
                        "sp_key_show_cpu_guide_point", 1);
                Intent intent = new Intent(context.getApplicationContext(),
                        CpuTempDetectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra( "temp", currentTemperature );

                intent.putExtra("from", 1);
                context.startActivity(intent);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes item from a new reading, keeping the previous value if the read throws. Levels 0
     * and 4 map to the ok status, 1 to heat and 2 to the middle status; any other level leaves
     * statusText as it was.
     */
    private TemperatureItem updateTemperature(TemperatureItem item) {

        try {
            currentTemperature = (int) thermometer.getCpuTemperature();
        } catch (Exception e) {
        }
        // The escape is the degree Celsius sign, so a reading of 45 becomes 45 followed by that
        // sign.
        item.temperatureText = currentTemperature + "\u2103";
        item.temperature = currentTemperature;
        float temper = currentTemperature;
        int statusLevel = TempLevelCalculator
                .getLevel(
                        context, currentTemperature);
        item.level = statusLevel;
        switch (statusLevel) {
            case 4:
            case 0:
                item.statusText = context
                        .getString(R.string.cpu_temperature_ok);
                break;
            case 1:
                item.statusText = context
                        .getString(R.string.cpu_temperature_heat);
                break;
            case 2:
                item.statusText = context
                        .getString(R.string.cpu_temperature_midiate);
                break;

            default:
                break;
        }
        // Counters depend on the reading: 0 or below marks event 10033, below 20 counts 10053 and
        // 10055, above 70 counts 10054 and 10055, and 20 to 70 counts nothing. A reading of 75,
        // for example, counts 10054 and 10055.
        if (temper <= 0) {
            Statistics.markEvent(10033);
        } else if (temper < 20 ) {
            Statistics.incrementCount( 10053 );
            Statistics.incrementCount( 10055 );
        } else if (temper > 70) {
            Statistics.incrementCount( 10054 );
            Statistics.incrementCount( 10055 );
        }
        return item;

    }

    /**
     * Flips one process based on its selected flag, not the checkbox. It updates the box first,
     * moves the process into or out of the group's selection, records the matching event, then
     * stores the flag. For mode 1 processes the choice is persisted per package as 1 or 0, and the
     * rebind refreshes the group header's count and check style.
     */
    private void toggleProcess(int groupPosition, SmoothCheckBox checkBox,
            final ProcessRunningInfo info) {
        boolean newState = !info.selected;
        checkBox.setChecked(newState, true);
        if (newState) {
            addProcess(groupPosition, info);
            Statistics.recordEvent(10129);
        } else {
            removeProcess(groupPosition, info);
            Statistics.recordEvent(10128);
        }
        info.selected = newState;

        if(info.mode == 1 && info != null) {
            String pkgName = info.packageName;
            int killable = info.selected ? 1 : 0;
            BehaviorDao.upsertBehavior(context, pkgName, killable);
        }

        notifyDataSetChanged();
    }

    /**
     * Creates the group entry and its list on first use. A process already present is ignored, so
     * its memory is never counted twice: adding one using 300 twice reports onSizeChanged(300)
     * once.
     */
    private void addProcess(int groupIndex, ProcessRunningInfo info) {
        ItemGroup<ProcessRunningInfo> group = groupMap.get(groupIndex);
        if (group == null) {
            group = new ItemGroup<ProcessRunningInfo>();
            groupMap.put(groupIndex, group);
        }

        List<ProcessRunningInfo> members = group.items;
        if (members == null) {
            members = new ArrayList<ProcessRunningInfo>();
            group.items = members;
        }

        if (!members.contains(info)) {
            members.add(info);
            selectedProcesses.add(info);
            if (actionListener != null) {
                actionListener.onSizeChanged(info.useMemory);
            }
        }
    }

    /**
     * Mirror of addProcess: acts only if the process is in the group's selection, then reports its
     * memory as a negative delta.
     */
    public final void removeProcess(int groupIndex, ProcessRunningInfo info) {
        ItemGroup<ProcessRunningInfo> group = groupMap.get(groupIndex);
        if (group != null) {
            List<ProcessRunningInfo> members = group.items;
            if (members != null && members.contains(info)) {
                members.remove(info);
                selectedProcesses.remove(info);
                if (actionListener != null) {
                    actionListener.onSizeChanged(-info.useMemory);
                }
            }
        }
    }

    /**
     * Host callbacks: onSizeChanged gets signed deltas in useMemory units, hasSelection gates
     * every TYPE_GROUP_AD toggle, and showGuide replaces such a toggle when hasSelection returns
     * false.
     */
    public interface ProcessActionListener {
        void onSizeChanged(int deltaSize);
        void onChildClicked(int groupPosition, int childPosition, ProcessRunningInfo info);
        boolean hasSelection();
        void showGuide();
    }

    /**
     * Both calls take alpha from 0 to 255; setImageAlpha exists from API 16, and older devices use
     * the ImageView setAlpha(int) overload.
     */
    private static void setImageAlphaCompat(ImageView imageView, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }
}
