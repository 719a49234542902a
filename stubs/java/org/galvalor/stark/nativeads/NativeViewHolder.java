package org.galvalor.stark.nativeads;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the native-ad SDK's views of a shown ad.
 */
public class NativeViewHolder {
    public View mainView;
    public View mediaView;
    public ImageView mainImageView;
}
