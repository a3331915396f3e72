package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model;

/**
 * One category shown on the categories tab: its name and the link of its image.
 */
public class live_kpop_Category_data {
    private String cateName;
    private String cate_image_url;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCate_image_url() {
        return cate_image_url;
    }

    public void setCate_image_url(String cate_image_url) {
        this.cate_image_url = cate_image_url;
    }
}
