/*
 * Adapter for a list of running processes. Each row shows an icon, the app name, and either a
 * memory size or an ignored label. Rows are recycled through a ViewHolder stored as the view's
 * tag. Ignored processes are drawn faded with the summary color, while the others use the title
 * color and a near-opaque icon. The list is held by reference, and getCount reads its size each
 * time.
 */
package com.lorririx.clean.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.icon.IconLoader;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.R;

import org.interlaken.common.utils.ServiceUtils;

import java.util.List;

/**
 * 类说明：用于后台进程管理的ListView adapter
 */
public final class ProcessListAdapter extends BaseAdapter {
    private Context context;
    private List<ProcessRunningInfo> processes;
    private LayoutInflater layoutInflater;
    private int titleColor;
    private String ignoredText;
    private int summaryColor;
    /**
     * Assigned only false, so whenever showMemoryUsage is on, the memory text is visible.
     */
    private boolean ignoreMode;
    private IconLoader iconLoader = null;
    /**
     * When false, the memory text is hidden on every row, although it is still filled in.
     */
    public boolean showMemoryUsage = true;

    public ProcessListAdapter(Context context, List<ProcessRunningInfo> processesRunningInfo) {
        this.context = context;
        this.processes = processesRunningInfo;
        ignoreMode = false;
        layoutInflater = (LayoutInflater) ServiceUtils.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);
        titleColor = context.getResources().getColor(R.color.preference_title);
        ignoredText = context.getResources().getString(R.string.boost_ignored);
        summaryColor = context.getResources().getColor(R.color.preference_summary);
        iconLoader = new IconLoader(context);
    }

    @Override
    public final int getCount() {
        // processes must be non-null; the count follows its current size.
        return processes.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView memoryText;
        public ImageView blackWhiteIcon;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parents) {
        ViewHolder holder;
        // A new row is inflated and its subviews are looked up once; recycled rows reuse the
        // holder taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(-1908380043, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.label);
            holder.memoryText = (TextView) convertView.findViewById(R.id.use_memory);
            holder.blackWhiteIcon = (ImageView) convertView.findViewById(R.id.bw_white);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProcessRunningInfo processRunningInfo = processes.get(position);
        // A null entry leaves the recycled row showing whatever it displayed before.
        if (processRunningInfo != null) {
            holder.title.setText(processRunningInfo.getAppName(context));
            if (showMemoryUsage) {
                // INVISIBLE rather than GONE keeps the text's space in the row layout.
                holder.memoryText.setVisibility(ignoreMode ? View.INVISIBLE : View.VISIBLE);
            } else {
                holder.memoryText.setVisibility(View.INVISIBLE);
            }

            Drawable icon = processRunningInfo.getIcon();
            // Without a ready drawable, IconLoader loads the icon into the view.
            if (icon == null) {
                iconLoader.load(processRunningInfo, holder.icon);
            } else {
                holder.icon.setImageDrawable(icon);
            }

            // 103: 已忽略的进程
            if (processRunningInfo.state == 103) {
                // Alpha 50 out of 255 fades ignored rows, and other rows use 250.
                setImageAlphaCompat(holder.icon, 50);
                holder.title.setTextColor(summaryColor);
                holder.memoryText.setText(ignoredText);
            } else {
                holder.title.setTextColor(titleColor);
                setImageAlphaCompat(holder.icon, 250);
                // useMemory is multiplied by 1024 before formatting, so a value of 2048 passes
                // 2,097,152 to the formatter.
                holder.memoryText.setText(SizeFormatter.format(processRunningInfo.useMemory * 1024));
            }
        }
        return convertView;
    }

    @SuppressWarnings("deprecation")
    private static void setImageAlphaCompat(ImageView view, int alpha) {
        // setImageAlpha exists from API 16; older versions fall back to the deprecated
        // setAlpha(int).
        if (Build.VERSION.SDK_INT >= 16) {
            view.setImageAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
