/*
 * Adapter for category cells. Each bind sets the category name and loads its image link with
 * Picasso, with the loading drawable as placeholder. A tap starts live_kpop_CategoryDetails with
 * only the category name under live_kpop_CAT_KEY, so the detail screen has to find that category's
 * wallpapers by name itself.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_CategoryDetails;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Category_data;
import com.google.firebase.database.DataSnapshot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Category cells with name and image. A tap opens that category's wallpapers.
 */
public class live_kpop_CategoryAdapter extends RecyclerView.Adapter<live_kpop_CategoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is kept by reference, and the cell count follows its current size.
     */
    private final ArrayList<live_kpop_Category_data> categories;

    /**
     * The categories snapshot is taken for symmetry with the admin adapter; the user side only
     * opens categories, so it needs no lookup in it.
     */
    public live_kpop_CategoryAdapter(Context context, ArrayList<live_kpop_Category_data> categories, DataSnapshot dataSnapshot) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_kpop_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        live_kpop_Category_data category = categories.get(position);
        holder.cateName.setText(category.getCateName());
        // Picasso.get() returns the shared Picasso instance. A null link starts no request and
        // leaves the placeholder showing.
        Picasso.get().load(category.getCate_image_url()).placeholder(R.drawable.live_kpop_loading).into(holder.catImage);
        // The listener captures the category bound at this position. A recycled cell's listener is
        // replaced on its next bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, live_kpop_CategoryDetails.class);
                // Only the name is sent. Two categories with the same name therefore open the same
                // list.
                intent.putExtra(live_kpop_CategoryDetails.live_kpop_CAT_KEY, category.getCateName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the two views of live_kpop_category_item that onBindViewHolder fills. Both ids must
     * exist in that layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cateName;
        private final ImageView catImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cateName = itemView.findViewById(R.id.live_kpop_cat_name);
            catImage = itemView.findViewById(R.id.live_kpop_cat_image_thumb);
        }
    }
}
