/*
 * Lists the chosen JunkItems with their title and formatted size, hiding the check box. Row ids
 * come from object identity rather than position, so a row keeps its id while rows above it are
 * removed, and the list can match rows across changes.
 */
package com.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selritec.cache.R;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.utils.format.SizeFormatter;

import java.util.List;

/**
 * The items chosen for cleaning, as the clean animation removes them one by one; each row keeps
 * its id while rows above it go.
 */
public class ChosenItemAdapter extends ArrayAdapter<JunkItem> {

    private final LayoutInflater inflater;

    public ChosenItemAdapter(Context context, List<JunkItem> items) {
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Uses the identity hash of the item: after row 0 is removed, the item that was at row 1
        // keeps the same id. Two distinct items can still share an identity hash.
        return System.identityHashCode(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.rubbish_child_list_item, parent, false);
        }
        JunkItem item = getItem(position);
        ((TextView) view.findViewById(R.id.textView_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.size)).setText(SizeFormatter.formatSize(item.size));
        // Hidden on every bind, so a recycled view never shows a check box.
        view.findViewById(R.id.checkBox_image).setVisibility(View.GONE);
        return view;
    }
}
