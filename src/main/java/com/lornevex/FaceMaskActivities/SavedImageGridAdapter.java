/*
 * Fills a grid with saved images read from file paths, each cell a square half the screen wide.
 * Tapping a cell opens MySavedImg with that file's path and index, records the index in
 * MyCreation's static field, and finishes the current activity.
 */
package com.lornevex.FaceMaskActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornevex.facemaskphotoeditor.MyCreation;
import com.lornevex.facemaskphotoeditor.MySavedImg;
import com.lornevex.facemaskphotoeditor.R;
import com.lornevex.facemaskphotoeditor.ScreenHelper;

public class SavedImageGridAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater;
    private Activity activity;
    private String[] fileNames;
    private String[] fileUrl;

    public SavedImageGridAdapter(Activity activity, String[] fileUrl, String[] fileNames) {
        this.fileUrl = fileUrl;
        this.activity = activity;
        this.fileNames = fileNames;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from fileUrl; fileNames is stored but not read here.
        return this.fileUrl.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; only a new cell is inflated, without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_image1, (ViewGroup) null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img1);
        // Two cells per row, e.g. 540 by 540 on a 1080-pixel-wide screen.
        int cellSize = ScreenHelper.getScreenWidth() / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
        imageView.setLayoutParams(params);
        // Decodes the file at full size on every getView call; if decoding fails BitmapFactory
        // returns null and the cell shows no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(this.fileUrl[position]));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SavedImageGridAdapter.this.activity, MySavedImg.class);
                intent.putExtra("filepath", SavedImageGridAdapter.this.fileUrl[position]);
                intent.putExtra("pos", position);
                MyCreation.selectedPosition = position;
                SavedImageGridAdapter.this.activity.startActivity(intent);
                SavedImageGridAdapter.this.activity.finish();
            }
        });
        return convertView;
    }
}
