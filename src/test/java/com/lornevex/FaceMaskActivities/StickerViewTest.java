/*
 * Exercises StickerView on its own, outside any activity, with a 100 px blue square laid out in a
 * 300 x 300 view and a listener that records its callbacks in order. drawn renders the view into a
 * fresh bitmap so placement can be checked by pixel, and drag sends a down, a move and an up. A
 * touch outside the sticker is not handled, and a touch inside selects it and brings it to the
 * front. While in edit, the corner handle scales and turns the sticker about its centre, and the
 * delete handle, drawn only in edit, removes it.
 */
package com.lornevex.FaceMaskActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.lornevex.facemaskphotoeditor.AppFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    /**
     * Callback names in the order the listener received them.
     */
    private final List<String> calls = new ArrayList<>();

    // A 100 px blue square, centred on a 300 px view: it spans 100..200 on both axes.
    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(AppFlow.photo(100, 100, Color.BLUE));
        // Layout gives the view its 300 x 300 bounds before any touch or draw.
        view.layout(0, 0, 300, 300);
        view.setOperationListener(new StickerView.OverlayListener() {
            @Override
            public void onRemove() {
                calls.add("remove");
            }

            @Override
            public void onSelect(StickerView stickerView) {
                calls.add("select");
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                calls.add("front");
            }
        });
    }

    private Bitmap drawn() {
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        AppFlow.touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void touchInsideSelectsAndDragsTouchOutsidePassesThrough() {
        // x 50 is left of the square's 100..200 span, so the down is not handled and no callback
        // fires.
        assertFalse(AppFlow.touch(view, MotionEvent.ACTION_DOWN, 50, 150));
        assertTrue(calls.isEmpty());

        // Moving 20 right and 10 down shifts the square to 120..220 across and 110..210 down, so
        // (215, 205) falls inside and (110, 150) falls outside.
        drag(150, 150, 170, 160);
        // The select callback comes before bring-to-front.
        assertEquals(List.of("select", "front"), calls);
        Bitmap out = drawn();
        assertEquals(Color.BLUE, out.getPixel(215, 205));
        assertEquals(Color.TRANSPARENT, out.getPixel(110, 150));
    }

    @Test
    public void cornerHandleScalesAndRotatesAboutTheCentre() {
        view.setInEdit(true);
        // The corner at (200, 200) is about 70.7 px from the centre (150, 150), and (250, 250) is
        // about 141.4 px from it. The size doubles to 200 px, so the square spans 50..250 and
        // covers (55, 55).
        drag(200, 200, 250, 250);
        view.setInEdit(false);
        assertEquals(Color.BLUE, drawn().getPixel(55, 55));

        // The handle is now at (250, 250); a quarter turn of it about the centre turns the square 45 degrees.
        view.setInEdit(true);
        // The end point is straight below the centre, at the same 141.42 px, so the size stays and
        // only the direction changes from diagonal to down, 45 degrees. The turned 200 px square
        // reaches about 141 px above the centre, to y 9, covering (150, 15), while (55, 55) falls
        // outside it.
        drag(250, 250, 150, 150 + 141.42f);
        view.setInEdit(false);
        Bitmap out = drawn();
        assertEquals(Color.BLUE, out.getPixel(150, 15));
        assertEquals(Color.TRANSPARENT, out.getPixel(55, 55));
        // Handle drags made in edit produce no select or bring-to-front callback.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void controlsShowOnlyInEditAndDeleteRemoves() {
        // Out of edit nothing is drawn at (90, 90), just outside the square's corner.
        assertEquals(Color.TRANSPARENT, drawn().getPixel(90, 90));
        // Out of edit the corner is plain sticker: a touch there selects, it does not delete.
        drag(101, 101, 101, 101);
        assertEquals(List.of("select", "front"), calls);

        view.setInEdit(true);
        // In edit the delete handle is drawn at the top-left corner and reaches out to (90, 90).
        assertEquals(0xFFD32F2F, drawn().getPixel(90, 90));
        // A down on the delete handle is enough to remove; it is the third recorded call, after
        // the earlier select and front.
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 92, 92);
        assertEquals("remove", calls.get(2));
    }
}
