/*
 * Document row: after ChildDetailItem's bind it reads the file extension. For five known
 * extensions it shows the extension as text and tints the icon's background in that extension's
 * color. Other files get the generic file icon.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.cache.R;

import java.util.HashMap;
import java.util.Map;

/**
 *  Detail item with document type
 */

public final class DocumentDetailItem extends ChildDetailItem {

    private TextView suffixView = null;
    private ImageView iconView2 = null;

    /**
     * Parallel arrays where suffixes[i] gets suffixColors[i], so both must keep the same length.
     */
    private static final String[] suffixes = {"rar", "pdf", "txt", "doc", "xls"};
    private static final int[] suffixColors = {0xffb968c5, 0xffeb5669, 0xff9d9d9d, 0xff5e96f5, 0xff52bd88};

    private static final Map<String, ColorFilter> suffixFilters = new HashMap<String, ColorFilter>();

    static {
        for (int i = 0; i < suffixes.length; i++) {
            // SRC_IN paints the color over the drawable's non-transparent pixels.
            suffixFilters.put(suffixes[i], new PorterDuffColorFilter(suffixColors[i], PorterDuff.Mode.SRC_IN));
        }
    }

    public DocumentDetailItem(Context context, View itemView) {
        super(context, itemView);
        suffixView = (TextView) itemView.findViewById(R.id.suffix);
        // This is the same view as ChildDetailItem's private icon field, looked up again so its
        // background can be tinted here.
        iconView2 = (ImageView) itemView.findViewById(R.id.wa_clean_item_detail_small_icon);
    }

    @Override
    public final void bind(Object object, int groupPosition, int childPosition) {
        super.bind(object, groupPosition, childPosition);

        String suffix = null;
        if (!TextUtils.isEmpty(fileInfo.path)) {
            // For "a.pdf" lastIndex is 1, so the suffix is "pdf". With no dot the whole path
            // becomes the suffix and matches nothing, and a trailing dot leaves suffix null.
            // Matching is case-sensitive, so "PDF" is not tinted.
            int lastIndex = fileInfo.path.lastIndexOf(".");
            if (lastIndex + 1 < fileInfo.path.length()) {
                suffix = fileInfo.path.substring(lastIndex + 1);
            }
        }

        // The background is set before the filter so the tint lands on this drawable.
        setIconBackground(R.drawable.shape_oval_bg_file);

        if (!TextUtils.isEmpty(suffix) && suffixFilters.containsKey(suffix)) {
            setIconRes(-1);
            suffixView.setText(suffix);
            suffixView.setVisibility(View.VISIBLE);

            iconView2.getBackground().setColorFilter(suffixFilters.get(suffix));
        } else {
            // Restoring the icon and clearing the text and filter undoes a previous document bound
            // to this reused holder.
            setIconRes(R.drawable.icon_app_clean_file);
            suffixView.setVisibility(View.GONE);

            iconView2.getBackground().setColorFilter(null);
        }

    }
}
