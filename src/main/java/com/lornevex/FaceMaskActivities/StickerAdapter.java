/*
 * Supplies a grid of sticker images decoded from asset paths and sized from
 * StickerTabActivity.itemSize. StickerFragment builds a new instance for each sticker folder and
 * handles taps itself through the grid's item listener.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornevex.facemaskphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> imagePaths;

    /**
     * Created fresh in each getView call and never stored on the view, so it only holds the
     * ImageView lookup for that one call.
     */
    public class StickerViewHolder {
        ImageView image;

        public StickerViewHolder() {
        }
    }

    public StickerAdapter(ArrayList<String> imagePath, Context context) {
        this.imagePaths = imagePath;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the asset path, while getItemId returns the plain position.
        return this.imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int itemPosition, View convertView, ViewGroup parent) {
        StickerViewHolder holder = new StickerViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.sticker_item, (ViewGroup) null);
        }
        holder.image = (ImageView) convertView.findViewById(R.id.cvTextureItem);
        // The image is itemSize less 20 pixels on each axis; the static itemSize is read at each
        // bind, so a change applies to cells bound afterwards.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(StickerTabActivity.itemSize - 20, StickerTabActivity.itemSize - 20);
        holder.image.setLayoutParams(linearLayoutParams);
        try {
            // On IOException the failure is only logged and a recycled cell keeps its old bitmap.
            InputStream inputStream = this.context.getAssets().open(this.imagePaths.get(itemPosition));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            holder.image.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
