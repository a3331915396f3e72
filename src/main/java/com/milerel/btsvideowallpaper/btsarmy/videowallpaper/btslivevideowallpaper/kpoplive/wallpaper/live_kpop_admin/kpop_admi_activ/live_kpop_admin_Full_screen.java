/*
 * Shows one wallpaper to the admin: the starting intent carries a title and an image link under
 * the key constants of live_kpop_admin_Category_name, and Glide loads the link into the full image
 * view.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.bumptech.glide.Glide;

/**
 * Admin view of one wallpaper: the image whose link comes under URL_KEY, with its title from
 * TITLE_KEY.
 */
public class live_kpop_admin_Full_screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_admin_full_screen);
        TextView title = findViewById(R.id.live_kpop_admin_full_title);
        ImageView image = findViewById(R.id.live_kpop_admin_full_image);
        // A missing title extra yields null, and the TextView then shows no text.
        title.setText(getIntent().getStringExtra(live_kpop_admin_Category_name.TITLE_KEY));
        // Glide loads asynchronously and shows the loading drawable until the image is ready.
        Glide.with(this).load(getIntent().getStringExtra(live_kpop_admin_Category_name.URL_KEY)).placeholder(R.drawable.live_kpop_loading).into(image);
    }
}
