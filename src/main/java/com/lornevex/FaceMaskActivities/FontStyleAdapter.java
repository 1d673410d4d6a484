/*
 * Lists font files from the assets font folder in a RecyclerView, each row rendered in its own
 * typeface. Tapping a row passes its index to the hosting AddTextToImage activity, which must be
 * the context handed to the constructor.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.facemaskphotoeditor.R;

public class FontStyleAdapter extends RecyclerView.Adapter {
    String[] fontNames;
    Context context;

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontSample;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontSample = (TextView) itemView.findViewById(R.id.txtfont);
        }
    }

    public FontStyleAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public void bindItem(FontViewHolder holder, int position) {
        // The typeface is rebuilt from the asset on every bind, with no caching; each name must be
        // a file under assets/font, since Typeface.createFromAsset throws a RuntimeException when
        // the font cannot be created.
        Typeface face = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "font/" + this.fontNames[position]);
        holder.fontSample.setTypeface(face);
        // Only the index is passed on, not the font name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddTextToImage) FontStyleAdapter.this.context).applyFont(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.fontNames.length;
    }

    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fontstyle_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FontViewHolder instances.
        bindItem((FontViewHolder) holder, position);
    }
}
