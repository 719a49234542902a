/*
 * Voice-note entry of the clean list, built like the video entry: same base binding and shared
 * button text, with its own icon, title and description.
 */
package com.selritec.cache.item;

import android.content.Context;
import android.view.View;

import com.selritec.cache.R;

public final class VoiceNoteCleanItem extends AbstractCleanItem {
    public VoiceNoteCleanItem(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void bind(Object object) {
        // Icon and second-image settings come after the base bind and are reapplied each time the
        // holder is rebound.
        super.bind(object);
        hideSecondImage();
        setIconResource(R.drawable.icon_app_clean_voice_note);
        clearIconBackground();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.string_app_clean_title_voice_note);
    }

    @Override
    public final String getDescription() {
        return getString(R.string.string_app_clean_description_voice_note);
    }

    @Override
    public final String getButtonText() {
        return getString(R.string.app_clean_handle);
    }
}
