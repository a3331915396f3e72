/*
 * Adds the same horizontal spacing beside every item of a RecyclerView.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PageMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public PageMarginDecoration(Context context, int margin) {
        // The margin argument is a dimension resource id, turned into whole pixels once here.
        this.margin = context.getResources().getDimensionPixelSize(margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        // Only left and right insets are set; top and bottom stay zero.
        outRect.left = margin;
        outRect.right = margin;
    }
}
