/*
 * Shows the categories stored under WallpapersApp/Categories as a two-column grid. onCreateView
 * points the reference at that node and calls live_kpop_getCategories, whose value listener, on
 * each snapshot, rebuilds two parallel lists of names and image urls, sets up both RecyclerViews,
 * and installs a fresh live_kpop_CategoryAdapter built from prepareData plus the raw snapshot.
 * onDestroyView removes that listener, so a recreated view registers its own.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.live_kpop_CategoryAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Category_data;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class live_kpop_Tab2 extends Fragment {

    ArrayList<Integer> alImage;
    ArrayList<String> alName;
    RecyclerView live_kpop_mRecyclerView;
    RecyclerView live_kpop_cateRecyclerview;
    DatabaseReference live_kpop_mDatabase;


    RecyclerView.LayoutManager live_kpop_mLayoutManager;

    private DatabaseReference live_kpop_mDatabaseRef;
    /**
     * Parallel lists: index i in each belongs to the same category, which prepareData relies on.
     */
    private ArrayList<String> live_kpop_categoryNames,live_kpop_categoryImageUrls;
    /**
     * Stored so onDestroyView can remove the listener that live_kpop_getCategories added.
     */
    private ValueEventListener live_kpop_listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =      //Set the layout to inflator
                inflater.inflate(R.layout.live_kpop_tab2, container, false);

        live_kpop_mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");

        live_kpop_categoryNames = new ArrayList<>();
        live_kpop_categoryImageUrls = new ArrayList<>();

        live_kpop_getCategories(view);
        return view;
    }

    private void live_kpop_getCategories(@NonNull View view) {
        // Empties the lists before listening; each callback empties them again because every
        // snapshot carries the full node.
        live_kpop_categoryNames.clear();
        live_kpop_categoryImageUrls.clear();

        // The callback holds on to view, so it has to stop before that view is gone; onDestroyView
        // does that.
        live_kpop_listener = live_kpop_mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                live_kpop_categoryNames.clear();
                live_kpop_categoryImageUrls.clear();
                for (DataSnapshot itemsSnapshot: snapshot.getChildren())
                {
                    // Each category child is read for its "Name" and "Image" values, both turned
                    // into text with toString.
                    String cate_names = itemsSnapshot.child("Name").getValue().toString();
                    String cate_images = itemsSnapshot.child("Image").getValue().toString();

                    live_kpop_categoryNames.add(cate_names);
                    live_kpop_categoryImageUrls.add(cate_images);
                }

                // Views and layout managers are looked up and set again on every snapshot, not
                // once in onCreateView.
                live_kpop_mRecyclerView = view.findViewById(R.id.live_kpop_horizontal_recycler_view);
                live_kpop_mRecyclerView.setHasFixedSize(true);

                // Vertical
                live_kpop_cateRecyclerview = view.findViewById(R.id.live_kpop_vertical_recyclerview);
                live_kpop_cateRecyclerview.setHasFixedSize(true);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
                live_kpop_cateRecyclerview.setLayoutManager(layoutManager);

                live_kpop_mDatabase = FirebaseDatabase.getInstance().getReference().child("videos");

                // Horizontal
                live_kpop_mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                live_kpop_mRecyclerView.setLayoutManager(live_kpop_mLayoutManager);


                // A new adapter replaces the old one on each change, so no notify call is needed;
                // it receives the built list and the snapshot itself.
                RecyclerView.Adapter adapter = new live_kpop_CategoryAdapter(getActivity(),prepareData(),snapshot);
                live_kpop_cateRecyclerview.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again with the new view.
        live_kpop_mDatabaseRef.removeEventListener(live_kpop_listener);
    }

    /**
     * Zips the parallel lists by index: names [A, B] and urls [u1, u2] give items (A, u1) and (B,
     * u2). Both lists are filled in the same loop, so their sizes match; empty lists give an empty
     * result.
     */
    private ArrayList<live_kpop_Category_data> prepareData() {
        ArrayList<live_kpop_Category_data> alData = new ArrayList<>();
        for (int i=0;i< live_kpop_categoryNames.size();i++){
            live_kpop_Category_data categoryData = new live_kpop_Category_data();
            categoryData.setCateName(live_kpop_categoryNames.get(i));
            categoryData.setCate_image_url(live_kpop_categoryImageUrls.get(i));
            alData.add(categoryData);
        }

        return alData;
    }

}
