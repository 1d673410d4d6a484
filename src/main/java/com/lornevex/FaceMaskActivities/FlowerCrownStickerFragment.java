package com.lornevex.FaceMaskActivities;

import android.os.Bundle;
import android.view.View;

import com.lornevex.facemaskphotoeditor.R;

/**
 * The sticker picker opened on the flower crown folder: its tab shows that category first.
 */
public class FlowerCrownStickerFragment extends StickerFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Acts as a tap on the flower crown tab, after the base class has set up the view.
        onClick(view.findViewById(R.id.flwr_crwn));
    }
}
