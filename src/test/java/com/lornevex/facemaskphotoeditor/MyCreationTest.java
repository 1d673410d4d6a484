/*
 * Tests the saved-images screens. MyCreation shows the PNG files of the Photo Editor folder in
 * external storage as a grid, and tapping a cell finishes it and starts MySavedImg, a pager over
 * the same files opened at that cell. In the pager, the previous and next buttons hide at the ends
 * and share sends a content URI from the app's file provider. Delete removes the file after a
 * confirm dialog and starts a fresh grid. Each test writes its files before the grid is opened.
 */
package com.lornevex.facemaskphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * Writes three 20 px PNGs, red, green and blue, named Image-1000 to Image-1002, and returns
     * them in that order, which the tests take to be grid order.
     */
    private static File[] saveThree() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        folder.mkdirs();
        File[] files = new File[3];
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            files[i] = new File(folder, "Image-100" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                AppFlow.photo(20, 20, colours[i]).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return files;
    }

    private static MyCreation openCreations() {
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.btn_creation).performClick();
        return AppFlow.next(main, MyCreation.class);
    }

    private static MySavedImg openCell(MyCreation creations, int position) {
        GridView grid = creations.gridView;
        // The adapter builds a fresh cell view and its img1 is clicked directly, so the cell need
        // not be on screen.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.img1).performClick();
        // Opening a cell finishes the grid instead of keeping it under the pager.
        assertTrue(creations.isFinishing());
        return AppFlow.next(creations, MySavedImg.class);
    }

    @Test
    public void gridOpensThePagerWhichPagesSharesAndDeletes() throws Exception {
        File[] files = saveThree();
        MyCreation creations = openCreations();
        assertEquals(3, creations.gridView.getAdapter().getCount());

        MySavedImg pager = openCell(creations, 1);
        // The pager starts at the tapped position.
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.nextButton.getVisibility());
        assertEquals(View.VISIBLE, pager.prevButton.getVisibility());
        pager.nextButton.performClick();
        assertEquals(2, pager.viewPager.getCurrentItem());
        // On the last of three pages next hides; on page 0 previous hides.
        assertEquals(View.GONE, pager.nextButton.getVisibility());
        pager.prevButton.performClick();
        pager.prevButton.performClick();
        assertEquals(0, pager.viewPager.getCurrentItem());
        assertEquals(View.GONE, pager.prevButton.getVisibility());

        pager.shareButton.performClick();
        // Share starts a chooser that carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lornevex.facemaskphotoeditor.provider", uri.getAuthority());
        // The current page is 0, so the shared file is files[0].
        assertTrue(uri.getPath().endsWith(files[0].getName()));

        pager.deleteButton.performClick();
        // The yes button of the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        // Only the file of the current page is removed; the others stay.
        assertTrue(!files[0].exists() && files[1].exists());
        MyCreation refreshed = AppFlow.next(pager, MyCreation.class);
        // The pager starts a new grid, which now counts two files.
        assertEquals(2, refreshed.gridView.getAdapter().getCount());

        MySavedImg second = openCell(refreshed, 0);
        // The pager's own back button also leads back to the grid.
        second.backButton.performClick();
        AppFlow.next(second, MyCreation.class);
    }

    @Test
    public void pagerDecodesALargeImageNoWiderThanTheScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Image-1.png"))) {
            AppFlow.photo(1200, 800, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MySavedImg pager = openCell(openCreations(), 0);
        View page = pager.viewPager.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        // The 1200 x 800 file is shown as a 300 x 200 bitmap, a quarter on each side, which keeps
        // its 3:2 ratio.
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void systemBackReturnsToTheGridThroughTheAdOnEverySecondPress() throws Exception {
        saveThree();
        // The same open-and-back flow runs twice, so both a first and a second back press are
        // covered; each must finish the pager and start the grid.
        for (int press = 0; press < 2; press++) {
            MySavedImg pager = openCell(openCreations(), 2);
            pager.onBackPressed();
            assertTrue(pager.isFinishing());
            AppFlow.next(pager, MyCreation.class);
        }
    }

    @Test
    public void emptyFolderGivesAnEmptyGridAndBackGoesHome() {
        MyCreation creations = openCreations();
        // With nothing written the grid has no cells.
        assertEquals(0, creations.gridView.getAdapter().getCount());
        // Back from the grid starts the home screen, not just a finish.
        creations.onBackPressed();
        assertTrue(creations.isFinishing());
        AppFlow.next(creations, MainActivity.class);
    }
}
