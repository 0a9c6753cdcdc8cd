/*
 * Loads each URL in photos into a row's image and shows or hides that row's tip mark according to
 * showTips.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.List;

/** The profile's photo strip; with showTips each photo carries its tip mark. */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> photos;
    /**
     * Read only at bind time. After it changes, rows already on screen keep their old visibility
     * until they are bound again, for example through notifyDataSetChanged.
     */
    public boolean showTips;

    public PhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. No views are
        // cached, so each bind looks them up again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageLoader.loadImage(context, photos.get(position), holder.itemView.findViewById(R.id.iv_photo));
        // GONE rather than INVISIBLE, so a hidden mark takes up no space.
        holder.itemView.findViewById(R.id.iv_tips).setVisibility(showTips ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
