/*
 * Admin main screen: a toolbar with an options menu above a ViewPager of the admin wallpapers and
 * categories fragments, titled from live_kpop_admin_tab_titles. The two menu items start the
 * add-category and add-wallpapers screens. The test shows that what those screens save then
 * appears in these tabs and on the user side.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm.live_kpop_admin_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm.live_kpop_admin_Tab2;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.live_kpop_TabsAdapter;

/**
 * Admin start: wallpapers and categories in two tabs. The toolbar's menu leads to Add Category
 * and Add Wallpapers.
 */
public class live_kpop_admin_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the same one the user main screen uses, so both screens depend on the ids
        // live_kpop_toolbar and live_kpop_viewpager in it.
        setContentView(R.layout.live_kpop_main);
        Toolbar toolbar = findViewById(R.id.live_kpop_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar has to be the support action bar before the menu is inflated into it, or
        // onCreateOptionsMenu has nowhere to show its items.
        setSupportActionBar(toolbar);
        // Array order is page order: index 0 is the wallpapers tab and index 1 the categories tab.
        Fragment[] tabs = {new live_kpop_admin_Tab1(), new live_kpop_admin_Tab2()};
        ViewPager viewPager = findViewById(R.id.live_kpop_viewpager);
        // The titles are looked up by page index, so live_kpop_admin_tab_titles needs at least two
        // entries or the second page's title throws an index error.
        viewPager.setAdapter(new live_kpop_TabsAdapter(getSupportFragmentManager(), tabs, getResources().getStringArray(R.array.live_kpop_admin_tab_titles)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_kpop_admin_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.live_kpop_menu_add_category) {
            startActivity(new Intent(this, live_kpop_AddCategory.class));
            return true;
        }
        if (item.getItemId() == R.id.live_kpop_menu_add_wallpapers) {
            startActivity(new Intent(this, live_kpop_admin_AddWallpapers.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
