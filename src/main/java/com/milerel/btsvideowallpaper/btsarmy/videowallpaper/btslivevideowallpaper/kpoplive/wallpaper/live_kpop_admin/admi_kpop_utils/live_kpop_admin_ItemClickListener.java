/*
 * Callback for list item clicks, passing the clicked view, its position, and whether the press was
 * long.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_utils;

import android.view.View;

public interface live_kpop_admin_ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
