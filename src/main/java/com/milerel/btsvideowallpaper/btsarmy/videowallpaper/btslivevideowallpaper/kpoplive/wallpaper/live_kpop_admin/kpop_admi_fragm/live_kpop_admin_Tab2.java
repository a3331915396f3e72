/*
 * Lists the wallpaper categories stored under "WallpapersApp/Categories" in a three-column grid
 * for the admin. A value listener, registered when the view is created, rebuilds parallel name and
 * image-URL lists on every change. It then sets a fresh category adapter, given the same snapshot
 * so its delete button can find the category nodes. onDestroyView removes the listener and clears
 * the adapter, since each new view registers a new listener.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model.live_kpop_admin_Category_data;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_adapt.live_kpop_admin_CategoryAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class live_kpop_admin_Tab2 extends Fragment {

    ArrayList<String> alName;
    /**
     * Parallel lists: index i in both describes the same category, because they are filled in
     * pairs.
     */
    private ArrayList<String> cat_ImageUrls, cat_Names;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView rv_category;
    DatabaseReference reference;
    private DatabaseReference reference1;
    private ValueEventListener categoriesListener;

    RecyclerView horizontalRecyclerView;
    ArrayList <Integer> alImage;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.live_kpop_tab2, container, false);
        reference1 = FirebaseDatabase.getInstance ().getReference ("WallpapersApp").child ("Categories");


        cat_Names = new ArrayList<>();
        cat_ImageUrls = new ArrayList<>();
        getting_Categories(view);

        return view;
    }

    private void getting_Categories(final View view){
        cat_Names.clear();
        cat_ImageUrls.clear();
        categoriesListener = reference1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared on every change, so each snapshot replaces the lists instead of adding
                // to them. Three categories followed by one deletion give two rows, not five.
                cat_Names.clear();
                cat_ImageUrls.clear();
                for (DataSnapshot ds: dataSnapshot.getChildren()) {
                    // Each category node needs both "Name" and "Image" children, or toString()
                    // throws.
                    String  name = ds.child("Name").getValue().toString();
                    String url = ds.child("Image").getValue().toString();

                    cat_Names.add(name);
                    cat_ImageUrls.add(url);
                }

                // The views are looked up again on each change. Repeating the lookup and setup
                // only reapplies the same settings.
                horizontalRecyclerView = view.findViewById(R.id.live_kpop_horizontal_recycler_view);
                horizontalRecyclerView.setHasFixedSize(true);

                rv_category=view.findViewById(R.id.live_kpop_vertical_recyclerview);
                rv_category.setHasFixedSize(true);
                // Three categories per row.
                GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
                rv_category.setLayoutManager(gridLayoutManager);
                reference = FirebaseDatabase.getInstance().getReference().child("videos");

                layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                horizontalRecyclerView.setLayoutManager(layoutManager);

                ArrayList<live_kpop_admin_Category_data> categories=prepareData();
                // A new adapter is made on each change. Replacing the old one through setAdapter
                // detaches it, which makes it remove its own "wallpapers" listener.
                live_kpop_admin_CategoryAdapter adapter= new live_kpop_admin_CategoryAdapter(getActivity(),categories,dataSnapshot);
                rv_category.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again; the dropped adapter stops following the wallpapers.
        reference1.removeEventListener(categoriesListener);
        // rv_category is only set inside the first onDataChange, so it can still be null here.
        // Setting null detaches the current adapter so its listener is removed.
        if (rv_category != null) rv_category.setAdapter(null);
    }

    /**
     * Builds one category object per index, pairing cat_Names and cat_ImageUrls, which always have
     * equal size.
     */
    private ArrayList<live_kpop_admin_Category_data> prepareData(){

        ArrayList<live_kpop_admin_Category_data> categories=new ArrayList<>();
        for(int i=0;i<cat_Names.size();i++){
            live_kpop_admin_Category_data category=new live_kpop_admin_Category_data();
            category.setCateName (cat_Names.get(i));
            category.setCate_image_url (cat_ImageUrls.get(i));
            categories.add(category);
        }
        return categories;
    }
}
