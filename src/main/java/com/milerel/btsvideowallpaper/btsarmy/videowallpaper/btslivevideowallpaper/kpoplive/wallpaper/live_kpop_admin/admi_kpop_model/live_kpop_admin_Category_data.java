package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Category_data;

/**
 * One category as the admin categories tab shows it; the same fields as the user side's category.
 */
public class live_kpop_admin_Category_data extends live_kpop_Category_data {
}
