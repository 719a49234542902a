/*
 * Voice-note row: it reuses AudioDetailItem's bind, then replaces the audio icon and background
 * with voice-note ones; calling super first is what lets these settings win.
 */
package com.selritec.cache.item.detail;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

/**
 *  Detail item with voice note type
 */

public final class VoiceNoteDetailItem extends AudioDetailItem {

    public VoiceNoteDetailItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void bind(Object object, int groupPosition, int childPosition) {
        super.bind(object, groupPosition, childPosition);

        setIconBackground(R.drawable.shape_oval_bg_voice_note);
        setIconRes(R.drawable.icon_app_clean_voice_note);
    }
}
