/*
 * Picks the row holder for each view type. The header has its own layout, and every other type
 * shares one item layout.
 */
package com.selritec.cache;

import android.content.Context;
import android.view.View;

import com.selritec.cache.item.AudioCleanItem;
import com.selritec.cache.item.BaseItemHolder;
import com.selritec.cache.item.CacheCleanItem;
import com.selritec.cache.item.FileCleanItem;
import com.selritec.cache.item.ImageCleanItem;
import com.selritec.cache.item.SizeDisplayItem;
import com.selritec.cache.item.VideoCleanItem;
import com.selritec.cache.item.VoiceNoteCleanItem;

/**
 * The app-clean list's rows by view type, which is the clean item's type: 0 the size header, 1
 * cache, 129 video, 130 files, 132 voice notes, 133 images, 134 audio.
 */
public final class ViewHolderFactory {

    public static BaseItemHolder createHolder(Context context, int viewType) {
        if (viewType == 0) {
            // Inflated with no parent; the RecyclerView attaches the view.
            return new SizeDisplayItem(context, View.inflate(context, R.layout.layout_app_clean_size, null));
        }
        View view = View.inflate(context, R.layout.layout_app_clean_item, null);
        switch (viewType) {
            case 1:
                return new CacheCleanItem(context, view);
            case 129:
                return new VideoCleanItem(context, view);
            case 130:
                return new FileCleanItem(context, view);
            case 132:
                return new VoiceNoteCleanItem(context, view);
            case 133:
                return new ImageCleanItem(context, view);
            // Any type not listed, including 134, gets the audio row.
            default:
                return new AudioCleanItem(context, view);
        }
    }
}
