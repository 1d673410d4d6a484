package com.lornevex.FaceMaskActivities;

import android.graphics.Typeface;

/**
 * Told whether a TextAppearance's font could be loaded.
 */
public abstract class TextAppearanceCallback {
    /**
     * TextAppearance always passes true, because it loads the font within the call.
     */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    public abstract void onFontRetrievalFailed(int reason);
}
