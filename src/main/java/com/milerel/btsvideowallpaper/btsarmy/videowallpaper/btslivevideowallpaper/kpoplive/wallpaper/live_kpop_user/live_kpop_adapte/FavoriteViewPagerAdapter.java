/*
 * Pages of a RecyclerView-based pager over plain image links. It reuses
 * ViewPagerAdapter.PageHolder and the same page layout, so a favourite page binds exactly as a
 * wallpaper page does, only from a string instead of a record.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;

import java.util.ArrayList;

/**
 * Full-screen pages of the favourites pager, one favourite image link each.
 */
public class FavoriteViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.PageHolder> {
    private final Context context;
    /**
     * The list is kept by reference, not copied. Changes made to it by its owner show only after
     * that owner notifies the adapter.
     */
    private final ArrayList<String> urls;

    public FavoriteViewPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @NonNull
    @Override
    public ViewPagerAdapter.PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewPagerAdapter.PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_kpop_pager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerAdapter.PageHolder holder, int position) {
        // RecyclerView asks only for positions 0 to getItemCount() - 1.
        holder.bind(context, urls.get(position));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
