/*
 * Shows every wallpaper video stored under the database's "wallpapers" node whose "category"
 * equals the category passed in the launching intent, in a two-column grid. onCreate reads the
 * category, sets the toolbar title to it and builds a query that a live database adapter binds
 * into the list, last item first. Tapping a tile passes the whole displayed list and the tapped
 * position to the full-screen activity, shows an interstitial and closes this screen. onDestroy
 * releases the adapter built in onCreate.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopAdsUtils;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;

public class live_kpop_CategoryDetails extends AppCompatActivity {

    Toolbar live_kpop_toolbar;

    RecyclerView live_kpop_recyclerView;
    String current_cat = "love";

    /**
     * Intent extra names: the category arrives under live_kpop_CAT_KEY, and URL_KEY and TITLE_KEY
     * carry the tapped video and title onward.
     */
    public final static String URL_KEY = "key";
    public final static String TITLE_KEY = "title_key";
    ProgressDialog live_kpop_mProgressDialog;
    Button addImagesInner;
    DatabaseReference live_kpop_mDatabase;
    String live_kpop_finalCat;

    public final static String live_kpop_CAT_KEY = "cat_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_kpop_cat_name1);

        Intent intent = getIntent();
        // The caller must supply this extra; the toLowerCase call further down dereferences it, so
        // a missing extra ends onCreate with an exception.
        current_cat = intent.getStringExtra(live_kpop_CAT_KEY);

        live_kpop_toolbar = findViewById(R.id.live_kpop_toolbar);
        live_kpop_toolbar.setTitleTextColor(Color.WHITE);
        addImagesInner = findViewById(R.id.live_kpop_addImagesInner);
        setSupportActionBar(live_kpop_toolbar);
        live_kpop_toolbar.setTitle("Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both calls set the title of the same toolbar, so the category name replaces the
        // "Category" text set just above.
        getSupportActionBar().setTitle(current_cat);
        live_kpop_toolbar.setNavigationIcon(R.drawable.live_kpop_vec_back);

        live_kpop_recyclerView = findViewById(R.id.single_cat_list);
        live_kpop_recyclerView.setHasFixedSize(true);
        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        live_kpop_recyclerView.setLayoutManager(layoutManager);
        live_kpop_mDatabase = FirebaseDatabase.getInstance().getReference().child("wallpapers");
        live_kpop_mProgressDialog = new ProgressDialog(getApplicationContext());

        live_kpop_finalCat = current_cat.toLowerCase();

        addImagesInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Exact match: only this category, not others whose names start with it
        Query query = live_kpop_mDatabase.orderByChild("category").equalTo(current_cat);

        FirebaseRecyclerAdapter<live_kpop_Video_detail, live_kpop_Tab1.VideoviewHolder>
                myAdapter = new FirebaseRecyclerAdapter<live_kpop_Video_detail, live_kpop_Tab1.VideoviewHolder>(
                live_kpop_Video_detail.class,
                R.layout.live_kpop_single_video_user,
                live_kpop_Tab1.VideoviewHolder.class,
                query
        ) {

            // Show items in reverse order (newest first)
            @Override
            public live_kpop_Video_detail getItem(int position) {
                // Mirrors the index: with 5 items, position 0 reads item 4 and position 4 reads
                // item 0.
                return super.getItem(getItemCount() - 1 - position);
            }

            @Override
            protected void populateViewHolder(final live_kpop_Tab1.VideoviewHolder videoviewHolder, final live_kpop_Video_detail model, int position) {
                videoviewHolder.setTitle(model.getTitle());
                videoviewHolder.setVideo(model.getVideo(), getApplicationContext());
                // The delete option is keyed by title and given this activity as its host.
                videoviewHolder.setDeleteOption(model.getTitle(), live_kpop_CategoryDetails.this);
                videoviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), live_kpop_FullScreenActivity.class);
                        // The full-screen pager reads the shown list from "BUNDLE"/"ARRAYLIST",
                        // the tapped item from "position" and its title from TITLE_KEY.
                        ArrayList<live_kpop_Video_detail> shown = new ArrayList<>();
                        // The list is built through the overridden getItem, so it is in the
                        // displayed order and the tapped position indexes the same entry in the
                        // full-screen pager.
                        for (int i = 0; i < getItemCount(); i++) shown.add(getItem(i));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARRAYLIST", shown);
                        intent.putExtra("BUNDLE", bundle);
                        intent.putExtra("position", position);
                        intent.putExtra(URL_KEY, model.getVideo());
                        intent.putExtra(TITLE_KEY, model.getTitle());
                        startActivity(intent);
                        live_kpopAdsUtils.showInterstitial(live_kpop_CategoryDetails.this);
                        // Finishing removes this screen from the back stack, so backing out of the
                        // full-screen view skips past it.
                        finish();

                    }
                });
            }
        };
        live_kpop_recyclerView.setAdapter(myAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FirebaseRecyclerAdapter<?, ?>) live_kpop_recyclerView.getAdapter()).cleanup();
    }


}
