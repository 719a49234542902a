/*
 * Shows a card for a size given in bytes, with the size converted to kilobytes and rounded to at
 * most two decimals. getView inflates and caches the layout once, bind fills it in, and taps on
 * the close button go to the listener set through setClickListener.
 */
package com.lorririx.launcher.clean.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.launcher.highlight.KeywordHighlighter;

import java.text.NumberFormat;

public final class SizeCard implements Card {
    private ImageView closeButton;
    private ViewGroup view;
    private Context context;
    private long bytes;
    private float sizeKb;
    /**
     * Static, so it is shared by every SizeCard and replaced each time one is constructed.
     */
    private static NumberFormat formatter = null;

    public SizeCard(Context c, long size) {
        super();
        try {
            formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(2);
        } catch (Exception e) {
        }
        context = c;
        bytes = size;
        // Divides by 1000, not 1024; for example, 1234 bytes gives 1.234.
        sizeKb = bytes / 1000f;

        // Formats the value to two decimals and parses it back, so 1.234 becomes "1.23" and then
        // 1.23. If formatting or parsing throws, or the result is 0, sizeKb keeps the unrounded
        // value.
        float tmpSize = 0;
        if (formatter != null) {
            try {
                tmpSize = Float.parseFloat(formatter.format(sizeKb));
            } catch (Exception e) {
                tmpSize = 0;
            }
        }
        if (tmpSize > 0) {
            sizeKb = tmpSize;
        }
    }

    @Override
    public final void bind(final ViewGroup dataView) {
        final TextView title = (TextView) dataView.findViewById(R.id.clean_icon_toast_top_title);
        final TextView summary = (TextView) dataView.findViewById(R.id.clean_icon_toast_top_summary);
        // Appends an empty string to turn the float into text, and the highlighter then styles
        // that text.
        title.setText(KeywordHighlighter.highlightKeyword(context, sizeKb + ""));

        summary.setText(-1332754858);

        this.closeButton = (ImageView) dataView.findViewById(R.id.one_tap_colosed);
        // setClickListener must be called before the close button is tapped, because the handler
        // forwards to clickListener as it stands at the time of the tap.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    @Override
    public final ViewGroup getView() {
        // Inflated once and reused, so repeated calls return the same view.
        if (view == null) {
            view = (ViewGroup) LayoutInflater.from(context).inflate(-1741201270, null);
        }
        return view;
    }

    private View.OnClickListener clickListener;

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
