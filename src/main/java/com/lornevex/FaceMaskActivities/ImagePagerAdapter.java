/*
 * Pages a fixed list of prebuilt ImageViews in a ViewPager: a page is shown by adding its view to
 * the container and hidden by removing it, and the view itself is the key the pager uses to match
 * pages.
 */
package com.lornevex.FaceMaskActivities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> pages;

    public ImagePagerAdapter(List<ImageView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = this.pages.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }
}
