package com.lornevex.facemaskphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.lornevex.FaceMaskActivities.SavedImageGridAdapter;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the images saved in the app's folder under external storage; tapping one opens
 * MySavedImg on it.
 */
public class MyCreation extends Activity {

    /**
     * Full paths of the saved images, in the order the grid shows them; MySavedImg pages over these.
     */
    public static String[] imagePaths = new String[0];
    /**
     * Index of the image opened from the grid.
     */
    public static int selectedPosition = 0;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation);
        gridView = (GridView) findViewById(R.id.grid_creation);

        // The same folder EditImageActivity.saveBitmap writes to; a missing folder gives no files.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable.
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // File sorts by path name, so the grid is in name order. MySavedImg relies on the same
        // indices.
        Arrays.sort(files);
        imagePaths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // imagePaths and names share indices.
            imagePaths[i] = files[i].getAbsolutePath();
            names[i] = files[i].getName();
        }
        gridView.setAdapter(new SavedImageGridAdapter(this, imagePaths, names));
    }

    @Override
    public void onBackPressed() {
        // MySavedImg may have started this screen in a fresh task, so the home screen is started
        // again rather than relied on below.
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes screens above an existing home screen rather than stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
