/*
 * Tests what the editor's done button writes and the SavedImg screen that shows it. saveWithMask
 * picks a white 400 x 400 photo, places the first mask and presses done, which writes
 * Image-<digits>.png into the Photo Editor folder of external storage. Done also records that file
 * in the static EditImageActivity.outputFile, finishes the editor and starts SavedImg. That screen
 * shares the file through the app's file provider, deletes it after a yes in its dialog and leaves
 * on back with the file kept; a failed write keeps the editor open with a toast.
 */
package com.lornevex.facemaskphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.lornevex.FaceMaskActivities.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * Each call runs the whole flow from the home screen, so a second call leaves outputFile
     * pointing at the newer save.
     */
    private static SavedImg saveWithMask() {
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(400, 400, Color.WHITE));
        // Child 0 of the mask grid opened here is the first mask; the idles around the click let
        // the panel and then the new mask settle.
        editor.findViewById(R.id.btn_mask).performClick();
        AppFlow.idle(100);
        ((RecyclerView) editor.findViewById(R.id.cd_gridview_sticker)).getChildAt(0).performClick();
        AppFlow.idle(100);
        editor.findViewById(R.id.done_ed).performClick();
        assertTrue(editor.isFinishing());
        return AppFlow.next(editor, SavedImg.class);
    }

    @Test
    public void doneWritesThePhotoWithItsMasksAndShowsIt() {
        SavedImg saved = saveWithMask();
        File file = EditImageActivity.outputFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Editor"), file.getParentFile());
        assertTrue(file.getName().matches("Image-\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        // The PNG has the canvas size, 320 x 320 for the square photo, not the 400 px source size.
        assertEquals(320, png.getWidth());
        assertEquals(320, png.getHeight());
        // The mask (a blue circle) sits in the middle with no edit frame; the photo shows around it.
        assertEquals(0xFF1E88E5, png.getPixel(160, 160));
        assertEquals(Color.WHITE, png.getPixel(10, 10));
        // A 96 px mask centred at 160 spans 112..208, so (113, 113) is just inside its box, and it
        // stays photo white there.
        assertEquals(Color.WHITE, png.getPixel(113, 113));

        View banner = ((ViewGroup) saved.findViewById(R.id.banner_container)).getChildAt(0);
        // The banner slot holds an ad view as its first child.
        assertTrue(banner instanceof AdView);
        // On screen the picture fills the space between the header and the 50 dp banner strip.
        AppFlow.idle(100);
        // After the idle lays it out, the banner is 50 px high, which is 50 dp at the default
        // density used here.
        assertEquals(50, banner.getHeight());
        assertTrue(saved.finalImage.getHeight() > banner.getHeight());
        // The screen shows the same composed image as the file.
        assertEquals(0xFF1E88E5, ((android.graphics.drawable.BitmapDrawable) saved.finalImage.getDrawable()).getBitmap().getPixel(160, 160));
    }

    @Test
    public void doneKeepsTheEditorWhenTheImageCannotBeWritten() throws Exception {
        // A plain file where the app's folder should be, so the folder cannot be made.
        new File(Environment.getExternalStorageDirectory(), "Photo Editor").createNewFile();
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(400, 400, Color.WHITE));
        // The folder cannot be created, so done does not write: no SavedImg is started and the
        // editor stays with a toast.
        editor.findViewById(R.id.done_ed).performClick();
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() {
        SavedImg saved = saveWithMask();
        saved.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        // The share goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.lornevex.facemaskphotoeditor.provider", uri.getAuthority());
        // The URI path ends with the folder and the name of outputFile.
        assertTrue(uri.getPath().endsWith("/Photo Editor/" + EditImageActivity.outputFile.getName()));
    }

    @Test
    public void deleteAsksFirstAndBackLeavesAfterTheAd() {
        SavedImg saved = saveWithMask();
        File file = EditImageActivity.outputFile;
        saved.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps both the file and the screen.
        dialog.findViewById(R.id.btnno).performClick();
        assertTrue(file.exists());
        assertFalse(saved.isFinishing());

        saved.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        // Yes deletes the file and closes the screen.
        assertFalse(file.exists());
        assertTrue(saved.isFinishing());

        SavedImg again = saveWithMask();
        // Back on a second save leaves without deleting, and outputFile now refers to this second
        // file.
        again.findViewById(R.id.btn_back2).performClick();
        assertTrue(again.isFinishing());
        assertTrue(EditImageActivity.outputFile.exists());
    }
}
