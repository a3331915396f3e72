/*
 * Grid adapter over favourite image links. It reuses live_kpop_Tab1.VideoviewHolder but sets only
 * the image. A tap hands the whole link list and the tapped index to FavoriteFullScreenActivity,
 * using keys of its own that differ from WallAdapter's.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.FavoriteFullScreenActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;

import java.util.ArrayList;

/**
 * Grid cells of the favourite image links. A tap opens the favourites pager at the tapped link.
 */
public class kpop_FavoriteAdapter extends RecyclerView.Adapter<live_kpop_Tab1.VideoviewHolder> {
    private final Context context;
    private final ArrayList<String> urls;

    public kpop_FavoriteAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @NonNull
    @Override
    public live_kpop_Tab1.VideoviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_kpop_single_video_user, parent, false);
        return new live_kpop_Tab1.VideoviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull live_kpop_Tab1.VideoviewHolder holder, int position) {
        // setTitle is never called here, so the title view keeps whatever text its layout gives
        // it.
        holder.setVideo(urls.get(position), context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FavoriteFullScreenActivity.class);
                // "ARRAYLISTSTRING" and "positionSTRING" must match the keys
                // FavoriteFullScreenActivity reads. They are not the "ARRAYLIST" and "position"
                // keys that the wallpaper pager uses.
                intent.putStringArrayListExtra("ARRAYLISTSTRING", urls);
                // getAdapterPosition is read at tap time, so it follows the cell's current place
                // in the list. It can be NO_POSITION (-1) during a pending layout.
                intent.putExtra("positionSTRING", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
