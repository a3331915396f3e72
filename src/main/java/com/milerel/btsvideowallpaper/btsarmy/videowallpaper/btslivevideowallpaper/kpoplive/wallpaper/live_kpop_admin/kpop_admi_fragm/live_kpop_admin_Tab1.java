/*
 * Shows every "wallpapers" entry in a two-column admin grid. A FirebaseUI adapter is built in
 * onStart and cleaned up in onStop. Each cell shows the title and a Glide-loaded image from the
 * entry's video URL, hiding its spinner once loading ends either way. Tapping a cell opens the
 * full-screen activity with the URL and title as extras. The cell's delete icon removes every
 * wallpaper with the same title, using a snapshot each holder keeps from its own "wallpapers"
 * listener.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model.live_kpop_admin_Video_detail;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_Full_screen;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class live_kpop_admin_Tab1 extends Fragment {

    RecyclerView recyclerView;
    DatabaseReference reference;
    ProgressDialog dialog;
    /**
     * URL_KEY and TITLE_KEY are the extra keys under which a tapped cell's video URL and title are
     * sent.
     */
    public static final String URL_KEY="key";
    public static final String TITLE_KEY="title_key";

    @Override
    public View onCreateView(final LayoutInflater inflater ,final ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate (R.layout.live_kpop_tab1,container, false);
        recyclerView =view.findViewById (R.id.wallpaper_list);
        // Tells RecyclerView that item changes never resize the list itself, so it can skip
        // re-measuring on each change.
        recyclerView.setHasFixedSize (true);

        // Two cells per row.
        GridLayoutManager layoutManager=new GridLayoutManager (getActivity (),2);
        recyclerView.setLayoutManager (layoutManager);

        reference= FirebaseDatabase.getInstance ().getReference ().child ("wallpapers");
        dialog=new ProgressDialog (getActivity ());


        return view;
    }

    @Override
    public void onStart() {
        super.onStart ();

        // Built in onStart, after onCreateView has set recyclerView and reference.
        // FirebaseRecyclerAdapter keeps the grid in step with "wallpapers" as entries are added or
        // removed.
        FirebaseRecyclerAdapter<live_kpop_admin_Video_detail,VideoviewHolder> adapter= new FirebaseRecyclerAdapter<live_kpop_admin_Video_detail,VideoviewHolder>
                (live_kpop_admin_Video_detail.class, R.layout.live_kpop_single_admin,VideoviewHolder.class,reference) {
            @Override
            protected void populateViewHolder(VideoviewHolder videoviewHolder, final live_kpop_admin_Video_detail model, int position) {

                videoviewHolder.setTitle (model.getTitle ());

                videoviewHolder.setVideo (model.getVideo (),getContext ());
                // Deletion is keyed by title rather than by the entry's key.
                videoviewHolder.setDeleteOption (model.getTitle (),getContext ());
                // The listener is set again on every bind because holders are recycled. A reused
                // cell therefore opens its current model, not the one it first showed.
                videoviewHolder.itemView.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent (getActivity (),live_kpop_admin_Full_screen.class);
                        intent.putExtra (URL_KEY,model.getVideo ());
                        intent.putExtra (TITLE_KEY, model.getTitle ());
                        startActivity (intent);
                    }
                });
            }
        };
        recyclerView.setAdapter (adapter);
    }

    @Override
    public void onStop() {
        super.onStop ();
        // onStart builds a new adapter, so this one stops following "wallpapers".
        ((FirebaseRecyclerAdapter<?, ?>) recyclerView.getAdapter ()).cleanup ();
    }

    /**
     * Holder for one wallpaper cell. Each holder subscribes to "wallpapers" while its cell is on
     * screen and keeps the last snapshot for its delete button.
     */
    public static class VideoviewHolder extends RecyclerView.ViewHolder{
        View mView;
        /**
         * Null until this holder's listener first delivers data.
         */
        private DataSnapshot dataSnapshotItems;
        private DatabaseReference mDatabaseRef;

        public VideoviewHolder(@NonNull View itemView) {
            super(itemView);
            mView=itemView;

            mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
            live_kpop_Tab1.VideoviewHolder.listenWhileAttached(itemView, mDatabaseRef, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    dataSnapshotItems = dataSnapshot;
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        public void setTitle(String title){

            TextView vtitle=mView.findViewById (R.id.live_kpop_item_name);
            vtitle.setText (title);
        }
        public void setDeleteOption(final String title_of_image, final Context context){
            ImageView img_delete=mView.findViewById (R.id.live_kpop_delete_item);
            img_delete.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // dataSnapshotItems must have arrived before a tap. Every child with a
                    // matching title is removed, so with titles "A", "A", "B", deleting an "A"
                    // cell removes two entries. Each entry needs a "title" child, or toString()
                    // throws.
                    for (DataSnapshot ds: dataSnapshotItems.getChildren()) {
                        String  nm = ds.child("title").getValue().toString();
                        if (nm.equals(title_of_image)) {
                            ds.getRef().removeValue();
                        }
                    }
                }
            });
        }

        public void setVideo(String videoUrl,  Context ctx){

            final ImageView vimage=mView.findViewById (R.id.live_kpop_video_view_id);
            final ProgressBar progressBar=mView.findViewById (R.id.live_kpop_image_loading_progress);
            // The placeholder shows while loading, and the bitmap is cropped to fill the cell.
            final RequestOptions options=new RequestOptions ().centerCrop ().placeholder (R.drawable.live_kpop_loading);
            // asBitmap makes Glide decode the URL into a single Bitmap, which the listener hooks
            // receive.
            Glide.with (ctx).asBitmap ().load (videoUrl).listener (new RequestListener<Bitmap> () {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                    progressBar.setVisibility (View.GONE);
                    // Returning false hands the failure back to Glide for its normal handling; the
                    // spinner is only hidden.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                    progressBar.setVisibility (View.GONE);
                    // Returning false lets Glide put the bitmap into vimage as usual.
                    return false;
                }
            }).apply (options).into (vimage);
        }
    }
}
