/*
 * Shows a list of MenuItem entries in a dialog. The constructor copies the given list, sets the
 * content view and attaches a MenuAdapter to its ListView. A tap passes the entry's itemId to the
 * listener and then dismisses the dialog through DialogUtils.
 */
package com.sellelia.aar.applock.widget.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.lorririx.clean.helper.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public final class PopupMenuDialog extends Dialog implements AdapterView.OnItemClickListener {
    private MenuAdapter adapter;
    /**
     * A private copy, so later changes to the caller's list do not change the menu's rows.
     */
    private List<MenuItem> items = new ArrayList<>();
    private ListView menuList;
    private OnMenuItemClickListener itemListener;

    private final class MenuAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MenuAdapter(Context context) {
            // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE name.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public final int getCount() {
            return PopupMenuDialog.this.items.size();
        }

        @Override
        public final Object getItem(int i) {
            return PopupMenuDialog.this.items.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // The row position serves as the id. onItemClick ignores it and reports
            // MenuItem.itemId instead.
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            MenuItemHolder menuItemHolder;
            if (view == null) {
                menuItemHolder = new MenuItemHolder();
                // Passing the parent with attach set to false applies the layout's params without
                // adding the row to the list.
                View inflate = this.inflater.inflate(R.layout.applock_menu_item, viewGroup, false);
                menuItemHolder.iconView = (ImageView) inflate.findViewById(R.id.resIcon);
                menuItemHolder.labelView = (TextView) inflate.findViewById(R.id.resLabel);
                inflate.setTag(menuItemHolder);
                view = inflate;
            } else {
                menuItemHolder = (MenuItemHolder) view.getTag();
            }
            MenuItem menuItem = (MenuItem) PopupMenuDialog.this.items.get(i);
            menuItemHolder.labelView.setText(menuItem.labelRes);
            // A zero iconRes means no icon; the icon view is then left as the layout or the
            // recycled row had it.
            if (menuItem.iconRes != 0) {
                menuItemHolder.iconView.setVisibility(View.VISIBLE);
                menuItemHolder.iconView.setImageResource(menuItem.iconRes);
            }
            return view;
        }
    }

    private static final class MenuItemHolder {
        ImageView iconView;
        TextView labelView;

        private MenuItemHolder() {
        }
    }

    public PopupMenuDialog(Context context, List<MenuItem> list, OnMenuItemClickListener onMenuItemClickListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.applock_menu);
        getWindow().setWindowAnimations(R.style.Menu_dropDownDown);
        // -2 is WRAP_CONTENT, so the window takes the list's own width and height.
        getWindow().setLayout(-2, -2);
        this.itemListener = onMenuItemClickListener;
        this.items.clear();
        this.items.addAll(list);
        this.adapter = new MenuAdapter(context);
        this.menuList = (ListView) findViewById(R.id.listview);
        this.menuList.setAdapter(this.adapter);
        this.menuList.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes items directly, since the adapter adds no extra rows.
        MenuItem menuItem = (MenuItem) this.items.get(i);
        // The listener is optional; the dialog is dismissed either way.
        if (this.itemListener != null) {
            this.itemListener.onItemClick(menuItem.itemId);
        }
        DialogUtils.dismiss(this);
    }
}
