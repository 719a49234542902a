package com.selritec.cache.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.selritec.cache.R;

/**
 * One thumbnail of a grid row: the picture, its size, an overlay icon and a check box. A tap on
 * the picture or on the check is reported with the slot's index; the check is reported as it is
 * before the tap.
 */
public final class ImageItemView extends FrameLayout implements View.OnClickListener {

    public interface ImageItemCallback {
        void onImageClick(int index);

        void onImageCheckChanged(int index, boolean checked);
    }

    private final ImageView imageView;
    private final ImageView iconView;
    private final TextView sizeView;
    private final SmoothCheckBox checkBox;
    private final int index;
    ImageItemCallback callback;

    public ImageItemView(Context context, int index) {
        super(context);
        this.index = index;
        inflate(context, R.layout.layout_wa_clean_item_detail_image, this);
        imageView = (ImageView) findViewById(R.id.wa_clean_item_detail_image);
        iconView = (ImageView) findViewById(R.id.wa_clean_item_detail_image_icon);
        sizeView = (TextView) findViewById(R.id.wa_clean_item_detail_image_size);
        checkBox = (SmoothCheckBox) findViewById(R.id.wa_clean_item_detail_image_checkbox);
        imageView.setOnClickListener(this);
        findViewById(R.id.wa_clean_item_detail_image_checkbox_layout).setOnClickListener(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setSizeText(String text) {
        sizeView.setText(text);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The picture shown until the file's own is loaded. */
    public void setDefaultIconImgRes(int resId) {
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v == imageView) {
            callback.onImageClick(index);
        } else {
            callback.onImageCheckChanged(index, checkBox.isChecked());
        }
    }
}
