// Stand-in for the app's video live wallpaper, a renderer that is not rebuilt here: a plain
// WallpaperService whose engine fills its surface with one colour.
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_LiveWallpapers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class live_kpop_VideoLiveWallpaper extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.DKGRAY);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
