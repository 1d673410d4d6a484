/*
 * Supplies the seven sticker category tabs of a ViewPager, one fragment class per tab, with titles
 * taken from tabTitles. Creating a tab's fragment also writes its index into
 * StickerTabActivity.currentTab.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class StickerPagerAdapter extends FragmentPagerAdapter {
    Context context;
    /**
     * Its length sets the page count, so the titles and the cases in getItem must stay in the same
     * order.
     */
    String[] tabTitles = {"Cat Face", "Dog Face", "Snap", "Glasses", "Flower Crown", "Accessary", "Light"};

    public StickerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when a fragment is first created, and the pager
        // also creates neighbouring pages, so currentTab tracks the last fragment built rather
        // than the page on screen.
        switch (position) {
            case 0:
                StickerTabActivity.currentTab = 0;
                return new StickerFragment();
            case 1:
                StickerTabActivity.currentTab = 1;
                return new DogFaceStickerFragment();
            case 2:
                StickerTabActivity.currentTab = 2;
                return new SnapStickerFragment();
            case 3:
                StickerTabActivity.currentTab = 3;
                return new GlassesStickerFragment();
            case 4:
                StickerTabActivity.currentTab = 4;
                return new FlowerCrownStickerFragment();
            case 5:
                StickerTabActivity.currentTab = 5;
                return new AccessaryStickerFragment();
            case 6:
                StickerTabActivity.currentTab = 6;
                return new LightStickerFragment();
            default:
                // Positions outside 0 to 6 fall back to the cat face tab.
                StickerTabActivity.currentTab = 0;
                return new StickerFragment();
        }
    }

    @Override
    public int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }
}
