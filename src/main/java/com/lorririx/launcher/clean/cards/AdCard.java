/*
 * Builds a fixed promotional card for the clean screens: getView inflates and caches the card's
 * layout once, and bind fills that layout with fixed icon, text and background resources and hides
 * the ad mark. Tapping the bound view opens BoostMainActivity and increments a statistics counter,
 * so the card handles its own clicks.
 */
package com.lorririx.launcher.clean.cards;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;
import com.lorririx.clean.ui.BoostMainActivity;
import com.lorririx.launcher.track.Statistics;

public final class AdCard implements Card {

    /**
     * Used both to inflate the layout and to start the activity, so it must stay valid for as long
     * as the view is shown.
     */
    Context context = null;

    public AdCard(Context c) {
        context = c;
    }

    @Override
    public final void bind(final ViewGroup adView) {
        final TextView title = (TextView) adView.findViewById(R.id.title);
        final TextView description = (TextView) adView.findViewById(com.lorririx.clean.R.id.description);
        final ImageView icon = (ImageView) adView.findViewById(R.id.icon);
        final View adMark = adView.findViewById(com.lorririx.clean.R.id.ad_mark);

        icon.setImageResource(-1908314503);
        title.setText(-1567994199);
        description.setText(-1347423203);
        adMark.setVisibility(View.GONE);
        adView.setBackgroundResource(-1942605764);

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, BoostMainActivity.class));
                // NEW_TASK lets a non-Activity context start the activity, and together with
                // CLEAR_TASK it clears any existing task of that activity first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("extra_from", 2);
                context.startActivity(intent);
                Statistics.incrementCount(10029);
            }
        });
    }

    /**
     * Filled on the first getView call and returned unchanged afterwards, so every caller gets the
     * same view.
     */
    private ViewGroup cachedView = null;

    @Override
    public ViewGroup getView() {
        if (cachedView == null) {
            cachedView = (ViewGroup) LayoutInflater.from(context).inflate(-1496306807, null);
        }
        return cachedView;
    }

    /**
     * Ignored, because bind already sets the card's own click listener on the whole view.
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {
    }

}
