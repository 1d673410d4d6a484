/*
 * Shows face-mask images from the app's assets as a grid of square tiles in a RecyclerView, one
 * tile per asset path in the list given to the constructor. Each bind sizes the tile from the
 * screen width, decodes the asset into a bitmap and attaches a click listener. A click records the
 * position, asks the hosting EditImageActivity to load that asset, and rebinds every item.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.R;
import com.lornevex.facemaskphotoeditor.ScreenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FaceMaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<String> imagePaths;
    /**
     * Starts at 16 and is overwritten with the tapped position on each click; the binding code
     * here does not read it.
     */
    int selectedPosition = 16;

    public static class FaceMaskViewHolder extends RecyclerView.ViewHolder {
        ImageView faceMaskImage;

        public FaceMaskViewHolder(View itemView) {
            super(itemView);
            faceMaskImage = (ImageView) itemView.findViewById(R.id.cvTextureItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder always takes its case 1 branch.
        return 1;
    }

    public FaceMaskAdapter(ArrayList<String> imagePath, Context context) {
        this.imagePaths = imagePath;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new FaceMaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facemask_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FaceMaskViewHolder) {
            FaceMaskViewHolder faceMaskViewHolder = (FaceMaskViewHolder) holder;
            // Three square tiles across the screen width
            int tileSize = ScreenHelper.getScreenWidth() / 3;
            // The image is 20 pixels smaller on each axis so the 10-pixel left and right margins
            // fit inside the tile: on a 1080-pixel screen the tile is 360, the image 340, plus 10
            // + 10.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(tileSize - 20, tileSize - 20);
            linearLayoutParams.setMargins(10, 10, 10, 0);
            faceMaskViewHolder.faceMaskImage.setLayoutParams(linearLayoutParams);
            try {
                // Paths are relative to the assets folder. If opening fails the exception is only
                // logged, so a recycled holder keeps whatever bitmap it showed before.
                InputStream inputStream = this.context.getAssets().open(this.imagePaths.get(position));
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                faceMaskViewHolder.faceMaskImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an EditImageActivity or the cast below throws
                    // ClassCastException; afterwards the whole list is rebound.
                    FaceMaskAdapter.this.selectedPosition = position;
                    ((EditImageActivity) FaceMaskAdapter.this.context).loadAssetImage(position);
                    FaceMaskAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }
}
