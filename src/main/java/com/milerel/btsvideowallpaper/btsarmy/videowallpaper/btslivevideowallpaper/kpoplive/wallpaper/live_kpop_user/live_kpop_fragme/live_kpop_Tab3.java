/*
 * Shows only trending wallpapers in a three-column grid, working like the main wallpaper tab but
 * listening on a query over "wallpapers" instead of the whole node. onCreateView builds the grid,
 * a WallAdapter over modelList and a loading dialog, then registers a value listener on the query
 * that refills modelList on each change. onStart re-shows the dialog only while the list is empty,
 * and onDestroyView removes the listener from the same query object it was added to.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.WallAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class live_kpop_Tab3 extends Fragment {

    DatabaseReference live_kpop_mDatabase;
    RecyclerView live_kpop_recyclerView;
    ProgressDialog live_kpop_mProgressDialog;
    private ArrayList<live_kpop_Video_detail> modelList;
    /**
     * Kept as a field so onDestroyView removes the listener from the query it was added to.
     */
    private Query trendingQuery;
    private ValueEventListener live_kpop_listener;
    public static final String live_kpop_URL_KEY = "key";
    public static final String live_kpop_TITLE_KEY  = "title_key";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.live_kpop_tab3, container, false);

        live_kpop_recyclerView = view.findViewById(R.id.trending_wallpaper_list);
        live_kpop_recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        live_kpop_recyclerView.setLayoutManager(layoutManager);

        live_kpop_mDatabase = FirebaseDatabase.getInstance().getReference().child("wallpapers");
        // wallpapers whose "trending" value starts with "1"
        trendingQuery = live_kpop_mDatabase.orderByChild("trending").startAt("1").endAt("1\uf8ff");
        modelList = new ArrayList<>();

        final WallAdapter adapter = new WallAdapter(getActivity(), modelList);
        live_kpop_recyclerView.setAdapter(adapter);

        live_kpop_mProgressDialog = new ProgressDialog(getActivity());
        live_kpop_mProgressDialog.setTitle("Loading");
        live_kpop_mProgressDialog.show();

        live_kpop_listener = trendingQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared first, so each change rebuilds the list instead of appending to it.
                modelList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    live_kpop_Video_detail mWallpaper = postSnapshot.getValue(live_kpop_Video_detail.class);
                    modelList.add(mWallpaper);
                }
                // Matches come in order of their trending value, ties broken by key; reversal
                // shows them last-first, e.g. keys a, b, c as c, b, a.
                Collections.reverse(modelList);
                adapter.notifyDataSetChanged();

                // If no wallpaper is trending, the dialog stays open until the read is cancelled.
                if (modelList.size()>0)
                {
                    live_kpop_mProgressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read closes the dialog and leaves modelList as it was.
                live_kpop_mProgressDialog.dismiss();
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again with the new view.
        trendingQuery.removeEventListener(live_kpop_listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a still-empty list keeps the dialog up when the user comes back to this tab.
        live_kpop_mProgressDialog.setTitle("Loading");
        live_kpop_mProgressDialog.show();
        if (modelList.size()>0)
        {
            live_kpop_mProgressDialog.dismiss();
        }
    }


}
