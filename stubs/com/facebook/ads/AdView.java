/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: a banner that stays an
 * empty view, since no ad service can be reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
