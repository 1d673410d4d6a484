package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A text size, a text colour and a font from the assets, applied to a paint for measuring or
 * drawing. The font is loaded the first time it is needed and then kept.
 */
public class TextAppearance {
    /**
     * The reason given to onFontRetrievalFailed when the font asset cannot be loaded.
     */
    public static final int FAIL_REASON_FONT_LOAD_ERROR = -3;

    final float textSize;
    final ColorStateList textColor;
    final String fontAssetPath;
    private Typeface font;
    /**
     * The asset is read only once. A failure is remembered and reported again on later calls
     * without retrying.
     */
    private boolean fontLoadAttempted;

    public TextAppearance(float textSize, ColorStateList textColor, String fontAssetPath) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.fontAssetPath = fontAssetPath;
    }

    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceCallback callback) {
        paint.setTextSize(textSize);
        if (!fontLoadAttempted) {
            fontLoadAttempted = true;
            try {
                font = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            } catch (RuntimeException e) {
                font = null;
            }
        }
        if (font == null) {
            // The text size is already set. The typeface is left as it was.
            callback.onFontRetrievalFailed(FAIL_REASON_FONT_LOAD_ERROR);
            return;
        }
        paint.setTypeface(font);
        // The font is always reported as synchronous, so TextDrawableHelper does not mark its
        // width stale on success.
        callback.onFontRetrieved(font, true);
    }

    public void updateDrawState(Context context, TextPaint paint, TextAppearanceCallback callback) {
        updateMeasureState(context, paint, callback);
        // The colour follows paint.drawableState, so that state must be set before this call. The
        // default colour is used when no entry matches.
        paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
    }
}
