/*
 * Replaces a null image loader with the shared one from ImageManager, so callers and layouts may
 * set an address without holding a loader.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image that loads through the app's shared image loader when the caller gives none.
 */
public class CustomizedNetworkImageView extends NetworkImageView {

    public CustomizedNetworkImageView(Context context) {
        super(context);
    }

    public CustomizedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        super.setImageUrl(url, imageLoader != null ? imageLoader
                : ImageManager.getInstance(getContext().getApplicationContext()).imageLoader);
    }

    /**
     * Same as setImageUrl, so a null loader here also falls back to the shared one.
     */
    public void loadImage(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }
}
