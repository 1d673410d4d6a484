/*
 * Checks the editor's mask panel. Tapping a mask adds a StickerView on top of the canvas and makes
 * it the only selected overlay. A touch on the canvas moves or selects the topmost mask under the
 * finger, and a touch outside every mask clears the selection. putMask is the shared step: it
 * opens the panel, taps one of its three entries and returns the newest canvas child. Back closes
 * an open panel before it leaves the editor.
 */
package com.lornevex.FaceMaskActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.AppFlow;
import com.lornevex.facemaskphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceMaskTest {

    /**
     * Returns the last child of canvasLayout, so it relies on a new mask being appended after the
     * photo and any earlier masks.
     */
    private static StickerView putMask(EditImageActivity editor, int index) {
        editor.findViewById(R.id.btn_mask).performClick();
        AppFlow.idle(100);
        assertEquals(View.VISIBLE, editor.maskPanel.getVisibility());
        RecyclerView grid = editor.findViewById(R.id.cd_gridview_sticker);
        assertEquals(3, grid.getAdapter().getItemCount());
        // getChildAt picks by child order in the grid, not by adapter position; with only three
        // entries the two agree while none is scrolled off.
        grid.getChildAt(index).performClick();
        AppFlow.idle(100);
        return (StickerView) editor.canvasLayout.getChildAt(editor.canvasLayout.getChildCount() - 1);
    }

    @Test
    public void tappedMaskGoesOnThePhotoSelectedAndCanBeMovedAndDeselected() {
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(400, 400, Color.WHITE));
        StickerView first = putMask(editor, 0);
        // Choosing a mask hides the panel again.
        assertEquals(View.GONE, editor.maskPanel.getVisibility());
        assertSame(first, editor.selectedOverlay);
        assertTrue(first.inEdit);

        StickerView second = putMask(editor, 1);
        // Three children: the photo plus the two masks.
        assertEquals(3, editor.canvasLayout.getChildCount());
        assertTrue(second.inEdit);
        // Only one mask is in edit at a time; adding the second takes the first out of edit.
        assertFalse(first.inEdit);

        // The canvas is 320 x 320 and both masks (96 px) sit in its middle; the top one gets the drag.
        View canvas = editor.canvasLayout;
        // The down must be handled, which the true result shows, so that the move and up that
        // follow go to the same mask.
        assertTrue(AppFlow.touch(canvas, MotionEvent.ACTION_DOWN, 160, 160));
        // Dragging 100 px right puts the second mask's centre at x 260, so its 96 px box spans
        // about 212..308. The first mask still spans 112..208, so x 130 now touches only the
        // first.
        AppFlow.touch(canvas, MotionEvent.ACTION_MOVE, 260, 160);
        AppFlow.touch(canvas, MotionEvent.ACTION_UP, 260, 160);
        // The first mask is now uncovered: touching it selects it.
        AppFlow.touch(canvas, MotionEvent.ACTION_DOWN, 130, 160);
        AppFlow.touch(canvas, MotionEvent.ACTION_UP, 130, 160);
        assertSame(first, editor.selectedOverlay);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);

        // A tap on the photo outside every mask reaches the canvas, which deselects.
        AppFlow.touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        AppFlow.touch(canvas, MotionEvent.ACTION_UP, 10, 10);
        // The idle gives any posted deselection work time to run before the check.
        AppFlow.idle(100);
        assertFalse(first.inEdit);
    }

    @Test
    public void backFirstClosesTheMaskPanel() {
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(300, 200, Color.WHITE));
        editor.findViewById(R.id.btn_mask).performClick();
        // The first back only hides the panel opened just before, and the activity stays.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.maskPanel.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
