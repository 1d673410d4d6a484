/*
 * Holds a shared back-press counter and reports the display width in pixels.
 */
package com.lornevex.facemaskphotoeditor;

import android.content.res.Resources;

public class ScreenHelper {

    public static int clickCount = 0;
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
