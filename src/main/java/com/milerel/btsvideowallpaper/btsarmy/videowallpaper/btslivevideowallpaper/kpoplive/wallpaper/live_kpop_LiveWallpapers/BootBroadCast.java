/*
 * Whatever broadcast arrives, starts live_kpop_VideoLiveWallpaper as a service with the receiving
 * context, ignoring the intent's action and extras.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_LiveWallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadCast extends BroadcastReceiver {
    public void onReceive(Context context, Intent i) {
        context.startService(new Intent(context, live_kpop_VideoLiveWallpaper.class));
    }
}
