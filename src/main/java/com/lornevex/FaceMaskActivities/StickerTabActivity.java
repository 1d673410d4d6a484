package com.lornevex.FaceMaskActivities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lornevex.facemaskphotoeditor.R;
import com.lornevex.facemaskphotoeditor.ScreenHelper;

/**
 * Sticker screen: one titled tab per sticker category, each a StickerFragment on its own folder.
 */
public class StickerTabActivity extends FragmentActivity {

    /**
     * Cell size of the sticker grids, set before the pages are built.
     */
    public static int itemSize;
    /**
     * The tab whose fragment StickerPagerAdapter built last.
     */
    public static int currentTab;
    /**
     * Columns of the sticker grid in stickermain_activity.
     */
    static final int GRID_COLUMNS = 4;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_tab);
        // This is set before the adapter is created, so every page sees it. Integer division drops
        // the remainder: a 1080 px screen gives 270 px cells, and 1081 px gives 270 too.
        itemSize = ScreenHelper.getScreenWidth() / GRID_COLUMNS;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager(), this));
    }
}
