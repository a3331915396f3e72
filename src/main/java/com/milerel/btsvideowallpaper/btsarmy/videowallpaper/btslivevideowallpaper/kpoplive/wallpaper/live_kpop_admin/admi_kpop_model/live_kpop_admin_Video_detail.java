package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;

/**
 * One record under "wallpapers" as the admin lists show it; the same fields as the user side's record.
 */
public class live_kpop_admin_Video_detail extends live_kpop_Video_detail {
}
