/*
 * Drives the text screen under Robolectric: opened from the editor for a result, a font and colour
 * picked, the text rendered into EditImageActivity.assetBitmap and the result fed back to the
 * editor. Empty text must be refused.
 */
package com.lornevex.FaceMaskActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.AppFlow;
import com.lornevex.facemaskphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    private EditImageActivity editor;
    private ShadowActivity.IntentForResult started;

    private AddTextToImage openText() {
        editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(300, 300, Color.WHITE));
        editor.findViewById(R.id.btn_text).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must start the text screen for a result with request code 222; the same
        // intent is replayed to the editor at the end.
        assertEquals(222, started.requestCode);
        // setup() takes the activity through create, start and resume before its views are used.
        AddTextToImage text = Robolectric.buildActivity(AddTextToImage.class, started.intent).setup().get();
        AppFlow.idle(100);
        return text;
    }

    private static int countColour(Bitmap bitmap, int colour) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches count, so anti-aliased edge pixels are left out.
                if (bitmap.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void typedTextGoesOnThePhotoInTheChosenFontAndColour() {
        AddTextToImage text = openText();
        RecyclerView fonts = text.findViewById(R.id.recycler_viewstyle);
        RecyclerView colours = text.findViewById(R.id.recycler_viewcolor);
        assertEquals(3, fonts.getAdapter().getItemCount());
        assertEquals(23, colours.getAdapter().getItemCount());
        TextView sample = (TextView) fonts.getChildAt(1);
        // Row 1 must differ from row 0 so the click below is seen to change the typeface.
        assertNotEquals(((TextView) fonts.getChildAt(0)).getTypeface(), sample.getTypeface());

        text.textInput.setText("Hi");
        sample.performClick();
        assertEquals(text.currentTypeface, text.textInput.getTypeface());
        // Row 3 of the colour list must hold #2e3192; ColorListAdapter passes the tapped colour to
        // applyTextColor.
        colours.getChildAt(3).performClick();
        assertEquals(Color.parseColor("#2e3192"), text.textInput.getCurrentTextColor());

        text.findViewById(R.id.btn_okk).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap made = EditImageActivity.assetBitmap;
        // Over 500 pixels of the chosen colour and none black show the text was drawn in that
        // colour rather than black.
        assertTrue(countColour(made, Color.parseColor("#2e3192")) > 500);
        assertEquals(0, countColour(made, Color.BLACK));

        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The returned text becomes the canvas layout's second child, already in edit mode.
        StickerView added = (StickerView) editor.canvasLayout.getChildAt(1);
        assertTrue(added.inEdit);
    }

    @Test
    public void emptyTextShowsAToastAndStays() {
        AddTextToImage text = openText();
        text.findViewById(R.id.btn_okk).performClick();
        // Pressing OK with no text must only show the toast and leave the screen open.
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }
}
