/*
 * Pages through the image files (type 133) of the package's stored scan, starting at the position
 * passed in the extra. If there is no scan result, the pager is empty. The pager adapter reports
 * taps back to this activity.
 */
package com.selritec.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.adapter.ImagePagerAdapter;
import com.selritec.cache.scanner.CacheScanner;
import com.selritec.cache.scanner.base.ProcessBaseActivity;
import com.selritec.cache.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * WhatsApp's scanned images one page each, opened at the one tapped; a tap closes it.
 */
public class ImagePreviewActivity extends ProcessBaseActivity implements ZoomImageView.OnViewTapListener {

    private static final String EXTRA_POSITION = "extra_position";

    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        // Request code 1 is the one callers check in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        CleanItem images = CacheScanner.getScanResult("com.whatsapp", 133);
        // A missing scan result gives an empty list instead of null.
        List<CleanItem.CleanFile> files = images != null ? images.files : new ArrayList<CleanItem.CleanFile>();
        ViewPager pager = (ViewPager) findViewById(R.id.image_preview_pager);
        pager.setAdapter(new ImagePagerAdapter(this, files, this));
        // A negative position, such as -1 for a file no longer in the scan list, is clamped to the
        // first page.
        pager.setCurrentItem(Math.max(0, getIntent().getIntExtra(EXTRA_POSITION, 0)));
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }
}
