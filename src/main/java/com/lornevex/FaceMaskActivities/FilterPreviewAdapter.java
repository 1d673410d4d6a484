/*
 * Lists filter preview bitmaps in a RecyclerView and marks the chosen one. A tap stores its
 * position, asks the hosting EditImageActivity to apply the filter at that index, then rebinds all
 * items so bindItem shows the mark on the new selection only. onCreateViewHolder and
 * onBindViewHolder just delegate to inflateViewHolder and bindItem.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.R;

public class FilterPreviewAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Stored but not read by the binding code; item count and content come from previews alone.
     */
    String[] labels;
    Bitmap[] previews;
    /**
     * Starts at 0, so the first preview carries the mark before any tap.
     */
    int selectedPosition = 0;

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        ImageView selectionMark;

        public FilterViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.imgwater);
            selectionMark = (ImageView) itemView.findViewById(R.id.filter_select);
        }
    }

    public FilterPreviewAdapter(Context context, String[] labels, Bitmap[] previews) {
        this.context = context;
        this.labels = labels;
        this.previews = previews;
    }

    public void bindItem(FilterViewHolder holder, int position) {
        // Only the selected filter shows its selection mark
        holder.selectionMark.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.previewImage.setImageBitmap(this.previews[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must change before notifyDataSetChanged, because the rebind compares
                // each position against it. The context must be an EditImageActivity for the cast
                // to succeed.
                FilterPreviewAdapter.this.selectedPosition = position;
                ((EditImageActivity) FilterPreviewAdapter.this.context).applyFilter(position);
                FilterPreviewAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.previews.length;
    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FilterViewHolder instances.
        bindItem((FilterViewHolder) holder, position);
    }
}
