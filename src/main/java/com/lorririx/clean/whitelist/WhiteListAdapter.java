/*
 * List adapter that draws each whitelist item as a row showing the app's label, its icon and a
 * tick image for its selected flag. It keeps the list it was given rather than a copy, so the
 * owner edits that list and calls notifyDataSetChanged to refresh the rows. Labels and icons are
 * looked up through PackageManager on every bind. The package name and a bundled drawable stand in
 * when the lookup fails.
 */
package com.lorririx.clean.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;

import java.util.ArrayList;
import java.util.List;

public final class WhiteListAdapter extends BaseAdapter {
	private Context context;
	List<WhiteListItem> items = new ArrayList<WhiteListItem>();

	public WhiteListAdapter(Context context, List<WhiteListItem> items) {
		// The application context is kept so the adapter does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the WhiteListItem; rows read their item from the
		// items list directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new row inflates the layout and stores its views in a ViewHolder
		// tag, and a reused row reads them back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.whitelist_root, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.memoryText = (TextView) convertView.findViewById(R.id.use_memory);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WhiteListItem wItem = this.items.get(position);
		if (wItem != null) {
			String pkg = wItem.packageName;
			// An item with an empty package name skips the label and icon lookup and only gets its
			// tick image set.
			if (!TextUtils.isEmpty(pkg)) {
				try {
					holder.titleText.setText(getAppLabel(pkg));
					Drawable drawable = getAppIcon(pkg);
					if(drawable == null) {
						drawable = this.context.getResources().getDrawable(R.drawable.ic_liucheng_boost_notificaiton);
					}
					holder.iconView.setImageDrawable(drawable);
				} catch (Exception e) {
				}
			}

			if (wItem.selected) {
				holder.checkBox.setImageResource(R.drawable.green_dui);
			} else {
				holder.checkBox.setImageResource(R.drawable.grey_dui);
			}
		}
		return convertView;
	}
	
	/**
	 * Returns the installed app's label, or the package name itself if no such package is
	 * installed.
	 */
	private String getAppLabel(String pkgName) {
		String label = null;
		try {
			PackageManager pm = this.context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			label = info.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return label != null ? label : pkgName;
	}
	
	/**
	 * Returns null when the package is missing or loading fails, so getView can substitute its
	 * default drawable.
	 */
	private Drawable getAppIcon(String pkgName) {
		Drawable icon = null;
		try {
			PackageManager pm = this.context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			icon = info.loadIcon(pm);
		} catch (Exception e) {
		}
		return icon;
	}

	public static final class ViewHolder {
		public ImageView iconView;
		public TextView titleText;
		public TextView memoryText;
		public ImageView checkBox;
	}
}
