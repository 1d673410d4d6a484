/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: a banner that stays an
 * empty view, since no ad service can be reached, as tall as its AdSize names.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int height;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        height = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    /**
     * Requests nothing, unlike the SDK.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
