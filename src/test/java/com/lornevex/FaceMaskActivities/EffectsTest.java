/*
 * Drives the editor's effect button through the whole app flow and checks the fourteen effect
 * previews it builds, then calls the four hue-rotation helpers directly on a four-pixel strip. The
 * first test reads the static fields EditImageActivity.sourceBitmap and filterBitmaps, which the
 * editor fills while its wait dialog shows. The second test checks that each channel is clamped,
 * that the output is opaque and that the input bitmap keeps its pixels.
 */
package com.lornevex.FaceMaskActivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.AppFlow;
import com.lornevex.facemaskphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void effectStripHoldsFourteenPreviewsAndATapAppliesOne() {
        // A solid-colour photo lets one sampled pixel of a preview be compared with a fixed
        // expected colour.
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(200, 100, Color.rgb(200, 100, 50)));
        editor.findViewById(R.id.btn_effect).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Idling 2100 ms of main-looper time lets the delayed work behind the wait dialog finish;
        // the dialog must be gone before the strip and the preview array are read.
        AppFlow.idle(2100);
        assertFalse(wait.isShowing());

        RecyclerView strip = editor.filterList;
        assertEquals(14, strip.getAdapter().getItemCount());
        // Slot 0 is the source bitmap itself, the same object, not a filtered copy.
        assertSame(EditImageActivity.sourceBitmap, EditImageActivity.filterBitmaps[0]);
        // These four colours are the first-pixel results the second test expects from
        // hueRotateMagenta, hueRotateGreen, hueRotateCool and hueRotateWarm, so slots 5, 6, 9 and
        // 13 match those rotations of the source.
        assertEquals(Color.rgb(238, 255, 233), EditImageActivity.filterBitmaps[5].getPixel(0, 0));
        assertEquals(Color.rgb(202, 77, 162), EditImageActivity.filterBitmaps[6].getPixel(0, 0));
        assertEquals(Color.rgb(0, 121, 0), EditImageActivity.filterBitmaps[9].getPixel(0, 0));
        assertEquals(Color.rgb(255, 48, 157), EditImageActivity.filterBitmaps[13].getPixel(0, 0));

        // A holder exists only for a laid-out item, so slot 5 is scrolled into view and the 100 ms
        // idle lets the layout pass run before findViewHolderForAdapterPosition is called.
        strip.scrollToPosition(5);
        AppFlow.idle(100);
        strip.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppFlow.idle(100);
        // Tapping slot 5 puts that preview into the editor's main image view, so a pixel inside it
        // shows the slot 5 colour.
        Bitmap shown = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
        assertEquals(Color.rgb(238, 255, 233), shown.getPixel(10, 10));
        // The tapped item also shows its selection marker.
        View mark = strip.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.filter_select);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void hueRotationsClampEachChannelAndMakeAlphaOpaque() {
        // Four pixels cover an ordinary colour, a half-transparent red, pure blue and white.
        Bitmap in = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        in.setPixels(new int[]{Color.rgb(200, 100, 50), 0x80FF0000, Color.BLUE, Color.WHITE}, 0, 4, 0, 0, 4, 1);
        int[][] expected = {
                {Color.rgb(255, 48, 157), Color.rgb(255, 0, 129), Color.rgb(20, 0, 255), Color.rgb(255, 183, 255)},
                {Color.rgb(0, 121, 0), Color.rgb(0, 28, 0), Color.rgb(20, 0, 255), Color.rgb(0, 255, 132)},
                {Color.rgb(238, 255, 233), Color.rgb(255, 237, 226), Color.rgb(20, 0, 255), Color.WHITE},
                {Color.rgb(202, 77, 162), Color.rgb(255, 0, 136), Color.rgb(20, 0, 255), Color.rgb(255, 220, 255)},
        };
        // Each rotation gets the same input and the same argument of 5, and the order here fixes
        // the row of expected that it is checked against.
        Bitmap[] out = {EditImageActivity.hueRotateWarm(in, 5), EditImageActivity.hueRotateCool(in, 5),
                EditImageActivity.hueRotateMagenta(in, 5), EditImageActivity.hueRotateGreen(in, 5)};
        for (int i = 0; i < out.length; i++) {
            int[] pixels = new int[4];
            out[i].getPixels(pixels, 0, 4, 0, 0, 4, 1);
            // Blue gives the same colour under all four rotations, and every expected value is
            // built with Color.rgb, so it has alpha 255, even for the half-transparent red.
            assertArrayEquals("rotation " + i, expected[i], pixels);
        }
        // The input still holds its half-transparent red, so none of the rotations wrote back into
        // it.
        assertEquals(0x80FF0000, in.getPixel(1, 0));
    }
}
