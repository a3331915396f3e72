/*
 * Grid adapter over wallpaper records that reuses live_kpop_Tab1.VideoviewHolder for each cell's
 * title and image. Each bind sets a fresh click listener. The listener packs the whole list, the
 * tapped position and the record's title into an intent for live_kpop_FullScreenActivity.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_FullScreenActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;

import java.util.ArrayList;

/**
 * Grid cells of wallpapers. A tap opens the full-screen pager over the whole list at the tapped
 * item.
 */
public class WallAdapter extends RecyclerView.Adapter<live_kpop_Tab1.VideoviewHolder> {
    private final Context context;
    /**
     * The same list object goes into the intent's bundle. putSerializable accepts it because
     * ArrayList and the record type are both Serializable.
     */
    private final ArrayList<live_kpop_Video_detail> modelList;

    public WallAdapter(Context context, ArrayList<live_kpop_Video_detail> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public live_kpop_Tab1.VideoviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_kpop_single_video_user, parent, false);
        return new live_kpop_Tab1.VideoviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull live_kpop_Tab1.VideoviewHolder holder, int position) {
        live_kpop_Video_detail model = modelList.get(position);
        holder.setTitle(model.getTitle());
        holder.setVideo(model.getVideo(), context);
        // A recycled cell gets a new listener on each bind, which replaces the one from its
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, live_kpop_FullScreenActivity.class);
                Bundle bundle = new Bundle();
                // These literal keys, "ARRAYLIST" inside "BUNDLE" and "position" beside it, must
                // match what live_kpop_FullScreenActivity reads. Renaming either side breaks the
                // hand-off.
                bundle.putSerializable("ARRAYLIST", modelList);
                intent.putExtra("BUNDLE", bundle);
                // The position is read at tap time, not at bind time. For example, a cell bound at
                // 3 reports 2 after an item above it has been removed. While a layout is pending
                // it can be NO_POSITION (-1).
                intent.putExtra("position", holder.getAdapterPosition());
                // The title comes from the record captured when the cell was bound.
                intent.putExtra(live_kpop_FullScreenActivity.live_kpop_TITLE_KEY, model.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
