/*
 * User main screen: a toolbar with an options menu above a ViewPager of four tab fragments, titled
 * from live_kpop_tab_titles. The one menu item it handles starts live_kpop_privacy_policy, and any
 * other item goes to the default handling.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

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
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.live_kpop_TabsAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab2;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab3;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab4;

/**
 * User main screen: all wallpapers, categories, trending and favourites in four tabs. The
 * toolbar's menu leads to the privacy policy.
 */
public class live_kpop_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_main);
        Toolbar toolbar = findViewById(R.id.live_kpop_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // New fragments are made on each onCreate. After the activity is recreated,
        // FragmentPagerAdapter first looks in the fragment manager for the fragment it already
        // made for a page and calls getItem only when it finds none, so these instances may then
        // go unused.
        Fragment[] tabs = {new live_kpop_Tab1(), new live_kpop_Tab2(), new live_kpop_Tab3(), new live_kpop_Tab4()};
        ViewPager viewPager = findViewById(R.id.live_kpop_viewpager);
        // Title i names page i, so live_kpop_tab_titles needs at least four entries or
        // getPageTitle throws for the later pages.
        viewPager.setAdapter(new live_kpop_TabsAdapter(getSupportFragmentManager(), tabs, getResources().getStringArray(R.array.live_kpop_tab_titles)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_kpop_main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.live_kpop_menu_privacy) {
            startActivity(new Intent(this, live_kpop_privacy_policy.class));
            return true;
        }
        // Items this screen does not handle fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
