/*
 * Serves fixed arrays of fragments and titles to a ViewPager by page index. The two arrays are
 * read with the same index, so titles needs at least as many entries as tabs.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tabs of a main screen: one fragment and one title per page.
 */
public class live_kpop_TabsAdapter extends FragmentPagerAdapter {
    private final Fragment[] tabs;
    private final String[] titles;

    public live_kpop_TabsAdapter(FragmentManager fragmentManager, Fragment[] tabs, String[] titles) {
        // With this behaviour, only the visible page is resumed. Pages off screen stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The framework calls getItem only when the fragment manager has no fragment for this page
        // yet.
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
