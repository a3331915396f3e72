/*
 * Page adapter for a one-page-at-a-time RecyclerView pager over wallpaper records. Each page
 * inflates live_kpop_pager_item, and the nested PageHolder loads the record's getVideo link into
 * its image view with Glide. FavoriteViewPagerAdapter also uses PageHolder, so a change to its
 * constructor or to bind affects both pagers.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pages of the full-screen pager, one wallpaper image each.
 */
public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.PageHolder> {
    private final Context context;
    /**
     * The list is kept by reference, so the page count follows its current size at each
     * getItemCount call.
     */
    private final ArrayList<live_kpop_Video_detail> modelList;

    public ViewPagerAdapter(Context context, ArrayList<live_kpop_Video_detail> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_kpop_pager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // getVideo holds the image link that is shown, not a video.
        holder.bind(context, modelList.get(position).getVideo());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * One page: the image of a link in imageViewMain, which fills the page.
     */
    public static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewMain;

        public PageHolder(@NonNull View itemView) {
            super(itemView);
            // Both adapters inflate live_kpop_pager_item, and that layout must contain
            // imageViewMain for this lookup to find a view.
            imageViewMain = itemView.findViewById(R.id.imageViewMain);
        }

        /**
         * The adapter's context is passed in, not the item view's context, so the Glide request
         * follows that context's lifecycle. The loading drawable shows until the image arrives.
         */
        void bind(Context context, String url) {
            Glide.with(context).load(url).placeholder(R.drawable.live_kpop_loading).into(imageViewMain);
        }
    }
}
