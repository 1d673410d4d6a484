/*
 * Stand-in for GPUImage, an OpenGL renderer that cannot run here: it renders no filter and hands
 * back a copy of its input.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        // No renderer here to hand the filter to.
    }

    /**
     * Unfiltered copy, unlike real GPUImage.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
