/*
 * Shows a card with fixed title and summary text. It uses the same layout as SizeCard, so the view
 * IDs it looks up in bind are the same. getView inflates and caches that layout, and the close
 * button forwards its taps to the listener given through setClickListener.
 */
package com.lorririx.launcher.clean.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;

public final class ToastCard implements Card {
    private ImageView closeButton;
    private ViewGroup view;
    private Context context;
    /**
     * Read only when the close button is tapped, so it must be set before then.
     */
    View.OnClickListener clickListener;

    public ToastCard(Context c) {
        super();
        context = c;
    }

    @Override
    public final void bind(final ViewGroup dataView) {
        final TextView title = (TextView) dataView.findViewById(R.id.clean_icon_toast_top_title);
        final TextView summary = (TextView) dataView.findViewById(R.id.clean_icon_toast_top_summary);
        this.closeButton = (ImageView) dataView.findViewById(R.id.one_tap_colosed);
        // Fixed text resources, so every bind shows the same content.
        title.setText(-1626290485);
        summary.setText(-2110323876);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    @Override
    public final ViewGroup getView() {
        // Inflated on the first call, and the same instance is returned on later calls.
        if (view == null) {
            view = (ViewGroup) LayoutInflater.from(context).inflate(-1741201270, null);
        }
        return view;
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

}
