/*
 * Pager adapter that shows one zoomable image per CleanFile, loading each image by its path
 * through the shared image loader. Pages are created on demand and removed when the pager destroys
 * them. Because getItemPosition returns POSITION_NONE, every data change makes the pager drop and
 * rebuild its pages.
 */
package com.selritec.cache.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cleaner.core.model.CleanItem.CleanFile;
import com.selritec.cache.widget.ZoomImageView;

import java.util.List;

/**
 * 图片浏览主页适配器
 */
public final class ImagePagerAdapter extends PagerAdapter
{
    private Context context;
    
    private List<CleanFile> items;
    
    private ZoomImageView.OnViewTapListener tapListener;
    
    private static boolean isInitialized = false; 
    
    private com.android.commonlib.image.CommonCleanManager imageLoader;
    
    public ImagePagerAdapter(Context context, List<CleanFile> items, 
            ZoomImageView.OnViewTapListener tapListener)
    {
        super();
        
        this.context = context;
        this.items = items;
        // The loader comes from a getInstance call on the given context.
        this.imageLoader = com.android.commonlib.image.CommonCleanManager.getInstance(this.context);
        this.tapListener = tapListener;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
    
    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        // Each page is a new ZoomImageView; all pages share one tap listener.
        ZoomImageView imageView = new ZoomImageView(view.getContext());

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnViewTapListener(tapListener);
        
        // An out-of-range position still adds a page, but with no image loaded.
        if (items != null && items.size() > 0
                && position >= 0 && position < items.size())
        {
            imageLoader.loadImage(imageView, items.get(position).path);
        }
        
        view.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // The view itself is the page key, which matches the identity test in isViewFromObject.
        return imageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object)
    {
        if (object != null)
        {
            // Removes exactly the view that instantiateItem returned for this page.
            view.removeView((View)object);
        }
    }
}
