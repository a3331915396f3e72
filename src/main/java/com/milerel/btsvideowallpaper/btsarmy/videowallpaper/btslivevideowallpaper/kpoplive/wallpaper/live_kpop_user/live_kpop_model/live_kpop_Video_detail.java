package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model;

import java.io.Serializable;

/**
 * One record under "wallpapers": its title and the link of its image. Serializable, because the
 * list travels to the full-screen pager inside the "BUNDLE" extra.
 */
public class live_kpop_Video_detail implements Serializable {
    private String title;
    private String video;

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }
}
