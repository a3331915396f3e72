/*
 * Shows every wallpaper under the database node "wallpapers" as a live three-column grid.
 * onCreateView builds the grid, a WallAdapter over modelList and a loading dialog, then registers
 * a value listener whose every callback refills that same list and tells the adapter to redraw.
 * The dialog covers the first load and closes once the list has entries or the read is cancelled;
 * onStart reopens it only while the list is still empty. onDestroyView drops the listener, so each
 * new view holds exactly one. VideoviewHolder is the grid cell: it binds a title, a thumbnail
 * loaded with Glide, and a delete button that removes matching entries from the database.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.WallAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class live_kpop_Tab1 extends Fragment  {

    DatabaseReference live_kpop_mDatabase;
    RecyclerView live_kpop_recyclerView;
    /**
     * Filled in place by the listener; onStart also reads its size to decide whether the loading
     * dialog is still needed.
     */
    ArrayList<live_kpop_Video_detail> modelList;
    ProgressDialog live_kpop_mProgressDialog;
    /**
     * Kept so onDestroyView can remove the exact listener onCreateView registered;
     * addValueEventListener returns the listener passed to it.
     */
    ValueEventListener live_kpop_listener;
    public static final String live_kpop_URL_KEY = "key";
    public static final String live_kpop_TITLE_KEY  = "title_key";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.live_kpop_tab1, container, false);

        live_kpop_recyclerView = view.findViewById(R.id.wallpaper_list);
        live_kpop_recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        live_kpop_recyclerView.setLayoutManager(layoutManager);

        // Listens on the whole node, so a change to any single wallpaper triggers a full reload of
        // the list.
        live_kpop_mDatabase = FirebaseDatabase.getInstance().getReference().child("wallpapers");
        modelList = new ArrayList<>();

        WallAdapter adapter = new WallAdapter(getActivity(), modelList);
        live_kpop_recyclerView.setAdapter(adapter);

        live_kpop_mProgressDialog = new ProgressDialog(getActivity());
        live_kpop_mProgressDialog.setTitle("Loading");
        // Shown before the listener is registered, so it is already up when the first snapshot
        // arrives; only onDataChange or onCancelled close it.
        live_kpop_mProgressDialog.show();

        live_kpop_listener = live_kpop_mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared first, so each change rebuilds the list from the full snapshot. Each
                // child is mapped onto live_kpop_Video_detail by Firebase's field mapping.
                // Children arrive in key order.
                modelList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    live_kpop_Video_detail mWallpaper = postSnapshot.getValue(live_kpop_Video_detail.class);
                    modelList.add(mWallpaper);
                }
                // Reversal puts the last key first: keys a, b, c show as c, b, a.
                Collections.reverse(modelList);
                adapter.notifyDataSetChanged();

                // An empty node leaves the dialog open, since only a non-empty list or a cancelled
                // read closes it.
                if (modelList.size()>0)
                {
                    live_kpop_mProgressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Closes the dialog on a failed or denied read so the screen is not left blocked;
                // the list keeps whatever it held before.
                live_kpop_mProgressDialog.dismiss();
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again with the new view.
        live_kpop_mDatabase.removeEventListener(live_kpop_listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the dialog from onCreateView is still showing; on a later start with
        // data already loaded, e.g. 12 items, it is shown and closed at once, so it only stays up
        // while the list is empty.
        live_kpop_mProgressDialog.setTitle("Loading");
        live_kpop_mProgressDialog.show();
        if (modelList.size()>0)
        {
            live_kpop_mProgressDialog.dismiss();
        }
    }

    /**
     * Each holder attaches its own listener on "wallpapers" while its cell is on screen and keeps
     * the latest snapshot for the delete button.
     */
    public static class VideoviewHolder extends RecyclerView.ViewHolder {
        View mView;
        /**
         * Null until the first callback arrives, then replaced by each later snapshot of the whole
         * node; the delete button searches this snapshot.
         */
        private DataSnapshot dataSnapshotItems;
        private DatabaseReference mDatabaseRef;

        public VideoviewHolder(@NonNull View itemView) {
            super(itemView);

            mView = itemView;

            mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
            // A recycled cell can attach and detach many times; each attach adds and each detach
            // removes this one listener object.
            listenWhileAttached(itemView, mDatabaseRef, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    dataSnapshotItems = snapshot;
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        /**
         * Keeps listener on ref only while view is attached to a window, so a cell that has left
         * the screen, or a closed screen, holds no listener.
         */
        public static void listenWhileAttached(View view, final DatabaseReference ref, final ValueEventListener listener) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ref.addValueEventListener(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ref.removeEventListener(listener);
                }
            });
        }


        public void setTitle(String title){
            TextView post_title = mView.findViewById(R.id.live_kpop_item_name);
            post_title.setText(title);
        }

        public void setDeleteOption(String title_of_image, final Context context){
            ImageView delete = mView.findViewById(R.id.live_kpop_delete_item);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Scans every child of the latest snapshot and removes each one whose title
                    // equals this cell's title, so two wallpapers sharing a title are both deleted
                    // by one tap.
                    for (DataSnapshot itemSnapshot: dataSnapshotItems.getChildren())
                    {
                        // Reads the raw "title" child rather than the mapped model, and equals
                        // makes the match exact and case-sensitive.
                        String title_of_wall = itemSnapshot.child("title").getValue().toString();
                        if (title_of_wall.equals(title_of_image))
                        {
                            // Removal on the server also changes the node the fragment listens on,
                            // so its listener rebuilds the grid without this item.
                            itemSnapshot.getRef().removeValue();
                        }
                    }
                }
            });
        }

        /**
         * Loads url as a still bitmap into the cell's ImageView, center-cropped, with the loading
         * drawable shown until it arrives.
         */
        public void setVideo(String url, Context context){
            ImageView post_videoView = mView.findViewById(R.id.live_kpop_video_view_id);

            final ProgressBar progressBar = mView.findViewById(R.id.live_kpop_image_loading_progress);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.live_kpop_loading);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The spinner hides on failure as well as success, so a broken url
                            // does not leave it spinning.
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on and handle the failure on the
                            // target as it normally would.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);

                            // False again lets Glide put the bitmap into post_videoView itself.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(post_videoView);
        }
    }
}
