/*
 * Shows a SizeCard's scan totals in a list row and also receives size updates as a
 * SizeTracker.Listener. bind chooses among three settings of the title, action and summary views
 * based on the card's count and totalSize. setSizeText builds the title from two highlighted
 * parts, the formatted size and a fixed string resource. Both bind and the tracker callbacks reuse
 * setSizeText. Taps on the container or the action view reach the card's CardAction through
 * onClick, but only after bind has set the listeners.
 */
package com.lorririx.clean.widget.card;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.tracker.SizeTracker;
import com.selritec.utils.format.SizeFormatter;
import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;
import com.lorririx.clean.widget.CustomizedNetworkImageView;
import com.lorririx.clean.widget.card.model.CardItem;
import com.lorririx.clean.widget.card.model.SizeCard;

public final class JunkCardHolder extends CardHolder
        implements android.view.View.OnClickListener, SizeTracker.Listener {

    private View container = null;
    private TextView title = null;
    private TextView summary = null;
    private CustomizedNetworkImageView icon = null;
    private TextView action = null;

    private final Context context;
    private SizeCard card;

    public JunkCardHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        container = itemView.findViewById(R.id.container);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        icon = (CustomizedNetworkImageView) itemView.findViewById(R.id.icon);
        action = (TextView) itemView.findViewById(R.id.action);
        // Shows a zero-size title so the row is not blank before the first bind or size update.
        // This call needs title and context, which are assigned just above.
        setSizeText(0);
    }

    @Override
    public final void bind(CardItem card) {
        if (null == card) {
            return;
        }

        this.card = (SizeCard) card;
        container.setOnClickListener(this);

        if (this.card.summary != null) {
            summary.setText(this.card.summary);
        }

        if (!TextUtils.isEmpty(this.card.iconUrl)) {
            icon.loadImage(this.card.iconUrl, null);
        } else if (this.card.iconRes != 0) {
            icon.setBackgroundResource(this.card.iconRes);

        }
        action.setOnClickListener(this);
        // When count is 0 or below, the title shows totalSize next to the fixed label. The action
        // text is not set, and the summary keeps the card's own text.
        if (this.card.count <= 0) {
            SpannableStringBuilder spanTitle = TextSpanUtils
                    .highlightTexts(
                            context,
                            new int[]{
                                    R.color.app_clean_card_numbers_color,
                                    R.color.text_gray
                            },
                            new int[]{
                                    0, 0
                            },
                            new String[]{
                                    SizeFormatter.format(this.card.totalSize),
                                    context.getString(R.string.whatsapp_app_name)
                            });
            title.setText(spanTitle);


        } else {
            // When count is above 0 but totalSize is 0 or below, fixed texts replace the size. For
            // example, count 3 with totalSize 0 takes this branch.
            if (this.card.totalSize <= 0) {
                action.setText(R.string.app_clean_h_c_b_o);
                title.setText(R.string.app_clean_no_junk_wa);
                bindSummary(this.card);
            } else {
                // When both count and totalSize are positive, the title shows totalSize and the
                // summary shows junkSize. This replaces any summary set from card.summary above.
                setSizeText(this.card.totalSize);
                bindSummary(this.card);
            }
        }
    }


    /**
     * Returns early while title or context is null. The zero array is passed unchanged to
     * highlightTexts, together with the two colors and the two strings.
     */
    private void setSizeText(long value) {
        if (title == null || context == null) {
            return;
        }

        SpannableStringBuilder spanTitle = TextSpanUtils
                .highlightTexts(context, new int[]{
                                R.color.app_clean_card_numbers_color,
                                R.color.text_gray
                        }, new int[]{
                                0, 0
                        },
                        new String[]{
                                SizeFormatter.format(value),
                                context.getString(R.string.whatsapp_app_name)
                        });
        title.setText(spanTitle);
    }

    private void bindSummary(SizeCard sizeCard) {
        if (summary == null || context == null) {
            return;
        }
        // Overwrites the summary with the formatted junkSize placed into the
        // R.string.app_clean_h_c_d_d format.
        summary.setText(context.getString(R.string.app_clean_h_c_d_d, SizeFormatter.format(sizeCard.junkSize)));

    }

    @Override
    public final void onSizeChanged(long size) {
        // Both tracker callbacks redraw only the title, and a later bind with other totals
        // replaces what they showed.
        setSizeText(size);
    }

    @Override
    public final void onSizeFinished(long size) {
        setSizeText(size);

    }

    @Override
    public final void onClick(View view) {
        // The container and the action view share this handler, so both call onItemClick.
        if (card != null && card.action != null) {
            getAdapterPosition();
            card.action.onItemClick(card);
        }
    }
}
