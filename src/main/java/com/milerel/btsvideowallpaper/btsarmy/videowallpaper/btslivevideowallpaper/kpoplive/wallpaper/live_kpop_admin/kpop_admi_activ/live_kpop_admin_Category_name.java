/*
 * Admin screen that lists the wallpapers of one category in a two-column grid. The category name
 * arrives in the CAT_KEY extra and titles the toolbar. A FirebaseUI adapter is bound to records
 * under wallpapers whose category equals that name exactly. Each cell shows the title and the
 * image at the video URL and offers delete through its holder; a tap opens
 * live_kpop_admin_Full_screen with the URL and title as extras, then finishes this screen. A
 * button opens live_kpop_admin_AddWallpapers, and onDestroy releases the adapter's database
 * listeners.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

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
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model.live_kpop_admin_Video_detail;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm.live_kpop_admin_Tab1;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class live_kpop_admin_Category_name extends AppCompatActivity {
    String finalCat, gettingcatdata;
    DatabaseReference reference;
    ProgressDialog dialog;
    Toolbar admin_toolbar;
    Button btn_addImagesInner;
    /**
     * onCreate replaces this default with the intent extra. If the extra is missing the field
     * becomes null, and the toLowerCase call below throws.
     */
    String admin_current_cat = "love";
    RecyclerView recyclerView;
    /**
     * Extra names shared with the screens that send and receive them.
     */
    public static final String CAT_KEY = "cat_key";
    public static final String URL_KEY = "key";
    public static final String TITLE_KEY = "title_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_cat_name);
        admin_current_cat = getIntent().getStringExtra(CAT_KEY);
        admin_toolbar = findViewById(R.id.live_kpop_toolbar);
        admin_toolbar.setTitleTextColor(Color.WHITE);
        btn_addImagesInner = findViewById(R.id.live_kpop_addImagesInner);
        setSupportActionBar(admin_toolbar);
        admin_toolbar.setTitle(admin_current_cat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(admin_current_cat);
        recyclerView = findViewById(R.id.single_cat_list);
        // A fixed size lets the RecyclerView skip relaying out itself when only its items change.
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        reference = FirebaseDatabase.getInstance().getReference().child("wallpapers");
        dialog = new ProgressDialog(getApplicationContext());
        finalCat = admin_current_cat.toLowerCase();
        btn_addImagesInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startAdd = new Intent(live_kpop_admin_Category_name.this,live_kpop_admin_AddWallpapers.class);
                startActivity(startAdd);
            }
        });
        FirebaseRecyclerAdapter<live_kpop_admin_Video_detail, live_kpop_admin_Tab1.VideoviewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<live_kpop_admin_Video_detail, live_kpop_admin_Tab1.VideoviewHolder>(
                live_kpop_admin_Video_detail.class
                , R.layout.live_kpop_single_admin,
                live_kpop_admin_Tab1.VideoviewHolder.class,
                reference.orderByChild("category").equalTo(admin_current_cat)
        ) {
            @Override
            protected void populateViewHolder(live_kpop_admin_Tab1.VideoviewHolder videoviewHolder, final live_kpop_admin_Video_detail video_detail, int position) {
                videoviewHolder.setTitle(video_detail.getTitle());
                videoviewHolder.setVideo(video_detail.getVideo(), getApplicationContext());
                // Delete is keyed by title and given this activity as its context.
                videoviewHolder.setDeleteOption(video_detail.getTitle(), live_kpop_admin_Category_name.this);
                videoviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fullscreen = new Intent(getApplicationContext(), live_kpop_admin_Full_screen.class);
                        fullscreen.putExtra(URL_KEY, video_detail.getVideo());
                        fullscreen.putExtra(TITLE_KEY, video_detail.getTitle());
                        startActivity(fullscreen);
                        // Finishing removes this list from the back stack, so leaving the
                        // full-screen view does not return here.
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    protected void onDestroy() {
        // After the super call, the adapter's cleanup() detaches its listeners from the query. The
        // cast holds because this is the only adapter ever set on the list.
        super.onDestroy();
        ((FirebaseRecyclerAdapter<?, ?>) recyclerView.getAdapter()).cleanup();
    }
}
