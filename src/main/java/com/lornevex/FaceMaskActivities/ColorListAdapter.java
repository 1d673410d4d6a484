/*
 * Binds one swatch per hex string in colorHexes; a tap passes the parsed colour to the hosting
 * AddTextToImage, so the adapter's context must be that activity or the tap fails with a
 * ClassCastException.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.R;

/**
 * Row of colour swatches, one per hex colour; tapping one colours the text in AddTextToImage.
 */
public class ColorListAdapter extends RecyclerView.Adapter {
    String[] colorHexes;
    Context context;

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public View swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
        }
    }

    public ColorListAdapter(Context context, String[] colorHexes) {
        this.context = context;
        this.colorHexes = colorHexes;
    }

    public void bindItem(ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid colour such as "#2e3192".
        final int color = Color.parseColor(this.colorHexes[position]);
        holder.swatch.setBackgroundColor(color);
        // The listener is replaced on each bind, so a recycled row sends the colour of its current
        // position, not of an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddTextToImage) ColorListAdapter.this.context).applyTextColor(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colorHexes.length;
    }

    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorViewHolder) holder, position);
    }
}
