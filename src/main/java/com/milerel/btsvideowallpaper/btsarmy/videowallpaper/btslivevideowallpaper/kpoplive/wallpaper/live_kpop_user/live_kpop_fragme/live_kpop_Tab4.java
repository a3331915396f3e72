/*
 * Shows the user's saved favourites from local preferences rather than from the database.
 * onCreateView reads the string set stored under "DATE_LIST" in the private "App_settings"
 * preferences into a list and hands it to kpop_FavoriteAdapter in a three-column grid. onStart
 * asks the adapter to redraw from that same list.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.kpop_FavoriteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class live_kpop_Tab4 extends Fragment {

    ArrayList<String> live_kpop_favorites;
    RecyclerView live_kpop_recyclerView;
    private kpop_FavoriteAdapter btsFavoriteAdapter;
    ProgressDialog live_kpop_mProgressDialog;
    SharedPreferences live_kpop_shared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_kpop_tab4, container, false);

        live_kpop_recyclerView = view.findViewById(R.id.wallpaper_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        live_kpop_recyclerView.setLayoutManager(layoutManager);

        live_kpop_mProgressDialog = new ProgressDialog(getActivity());

        //sharedpreference
        live_kpop_shared = this.getActivity().getSharedPreferences("App_settings", Context.MODE_PRIVATE);
        live_kpop_favorites = new ArrayList<>();
        // Null when nothing was ever saved; a null or empty set leaves the list empty and the grid
        // blank.
        Set<String> set = live_kpop_shared.getStringSet("DATE_LIST", null);
        if(set != null && !set.isEmpty()){
            // A string set has no fixed order, so after the reversal the list follows however this
            // set iterates, not the order in which items were saved.
            live_kpop_favorites.addAll(set);
            Collections.reverse(live_kpop_favorites);
        }

        btsFavoriteAdapter = new kpop_FavoriteAdapter(getContext(),live_kpop_favorites);   //favadapter
        live_kpop_recyclerView.setAdapter(btsFavoriteAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preferences are read only in onCreateView, so this redraw shows the list as it was built
        // with that view.
        btsFavoriteAdapter.notifyDataSetChanged();
    }
}
