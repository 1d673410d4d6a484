/*
 * Checks the home screen. It asks for storage permission on start, hands a picked photo to the
 * editor through the static MainActivity.sharedBitmap, and starts nothing when the pick is
 * cancelled. The editor scales the photo to fit a canvas 320 px wide, keeping its ratio, and
 * shrinks the canvas to the fitted height.
 */
package com.lornevex.facemaskphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.lornevex.FaceMaskActivities.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenAsksForStoragePermission() {
        // Built directly, not through AppFlow.startMain, so the permission request it makes is
        // still recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pickedPhotoOpensInTheEditorFittedToTheCanvas() {
        MainActivity main = AppFlow.startMain();
        EditImageActivity editor = AppFlow.pickPhoto(main, AppFlow.photo(400, 200, Color.GREEN));

        assertEquals(Color.GREEN, MainActivity.sharedBitmap.getPixel(10, 10));
        // A landscape photo fills the canvas width and keeps its 2:1 ratio; the canvas shrinks to it.
        Bitmap fitted = EditImageActivity.sourceBitmap;
        View canvas = editor.findViewById(R.id.fl);
        // 400 x 200 scaled by 320 / 400 = 0.8 gives 320 x 160.
        assertEquals(320, fitted.getWidth());
        assertEquals(160, fitted.getHeight());
        assertEquals(160, canvas.getHeight());
        // (300, 150) lies near the far corner, so the fitted image is photo to its edges.
        assertEquals(Color.GREEN, fitted.getPixel(300, 150));
    }

    @Test
    public void portraitPhotoIsFittedToTheCanvasHeight() {
        EditImageActivity editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(100, 400, Color.RED));
        Bitmap fitted = EditImageActivity.sourceBitmap;
        int canvasHeight = editor.findViewById(R.id.fl).getHeight();
        // For a 100 x 400 photo the height fills the canvas and the width is a quarter of it,
        // which keeps the 1:4 ratio.
        assertEquals(fitted.getHeight(), canvasHeight);
        assertEquals(canvasHeight / 4, fitted.getWidth());
    }

    @Test
    public void cancelledPickStaysOnTheHomeScreen() {
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The pick intent asks for any image type.
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // No editor is started after a cancel.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(false, main.isFinishing());
    }
}
