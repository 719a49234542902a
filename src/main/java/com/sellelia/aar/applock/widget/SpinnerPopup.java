/*
 * Shows a list of text options in a PopupWindow anchored to a view, and item clicks go straight to
 * the callback given at construction. The list and adapter are built once in the constructor. The
 * window is created on the first show and reused afterward, and each show resets the highlighted
 * row.
 */
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.lorririx.clean.helper.TextSpanUtils;

import java.util.List;

public final class SpinnerPopup {

	Context context;
	private PopupWindow popupWindow;
	private View contentView;
	private ListView listView;

	public SpinnerPopup(Context ctx, List<CharSequence> options,
			AdapterView.OnItemClickListener callback) {
		context = ctx;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.applock_preference_spinner, null);
		listView = (ListView) contentView.findViewById(R.id.listview);
		adapter = new OptionAdapter(context, options);
		// -1 matches no position, so no row is drawn in the highlight color.
		adapter.selectedIndex = -1;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(callback);
	}

	public final void show(View view) {
		// 重新显示之前，要处理一下菜单项选择状态
		adapter.selectedIndex = -1;
		adapter.notifyDataSetChanged();

		if (popupWindow == null) {
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the focusable flag lets
			// the popup take key input and touches.
			popupWindow = new PopupWindow(contentView, -1, -2, true);
			// 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the soft keyboard.
			popupWindow.setInputMethodMode(2);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
        // The negative offset, dpToPx's value for 48 dp, pulls the popup upward over the anchor
        // instead of starting just below it.
        popupWindow.showAsDropDown(view, 0, -TextSpanUtils.dpToPx(context, 48.0F));
	}

	public final void dismiss() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	private OptionAdapter adapter;

	private final class OptionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CharSequence> items;
		/**
		 * Position drawn in the highlight color; it is reset to -1 on every show.
		 */
		int selectedIndex;

		public OptionAdapter(Context ctx, List<CharSequence> options1) {
			super();
			items = options1;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given; the item layout's root must be a TextView
			// because the row is cast to one.
			if (convertView == null) {
				view = inflater.inflate(R.layout.applock_preference_spinner_item, parent, false);
			}
			CharSequence item = items.get(position);
			((TextView) view).setText(item);
			((TextView) view).setTextColor(context.getResources().getColor(
	                position == selectedIndex ? R.color.applock_optioned_color : R.color.applock_option_color
	        ));
			return view;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so ids only stay stable while the list is unchanged.
			return position;
		}

	}
}
