/*
 * Shows the admin's category list and deletes a category together with its wallpapers. Each row
 * shows a category name and a Picasso-loaded image. Tapping the image opens the category screen
 * with the name as an extra. The delete icon removes every category node in the snapshot handed to
 * the constructor whose "Name" matches, plus every "wallpapers" entry whose "category" matches.
 * The wallpaper entries come from a live snapshot kept by a listener that the constructor
 * registers and onDetachedFromRecyclerView removes.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model.live_kpop_admin_Category_data;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_Category_name;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class live_kpop_admin_CategoryAdapter extends RecyclerView.Adapter<live_kpop_admin_CategoryAdapter.ViewHolder> {
    /**
     * The rows shown, one per element. The field holds the caller's list itself, so any change to
     * the list must be followed by a notify call.
     */
    private ArrayList<live_kpop_admin_Category_data> categories;
    /**
     * Intent extra key under which a tapped category's name is sent.
     */
    public static final String CAT_KEY="cat_key";
    private Context m_context;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener itemsListener;

    /**
     * ds_category is fixed at construction and never refreshed here. ds_items holds the latest
     * "wallpapers" snapshot and stays null until the first onDataChange.
     */
    private DataSnapshot ds_category, ds_items;

    public live_kpop_admin_CategoryAdapter (Context context, ArrayList<live_kpop_admin_Category_data> categories, DataSnapshot dataSnapshot){
        this.categories=categories;
        m_context=context;

        ds_category = dataSnapshot;
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
        // Registered in the constructor, so it runs even before the adapter is attached. It is
        // kept in itemsListener so that the same object can be removed on detach.
        itemsListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ds_items = dataSnapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /** A list that drops this adapter, for a newer one or on closing, no longer needs the wallpapers. */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mDatabaseRef.removeEventListener(itemsListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from (parent.getContext ()).inflate (R.layout.live_kpop_cat_item_style,parent,false);
        return new ViewHolder (view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.cateName.setText(categories.get(position).getCateName());

        Picasso.get().load(categories.get(position).getCate_image_url()).into(holder.catImage);

        holder.catImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(m_context, live_kpop_admin_Category_name.class);
                // The category is identified by its name text, the same key the delete handler
                // matches on.
                intent.putExtra(CAT_KEY,categories.get(position).getCateName());
                m_context.startActivity(intent);
            }
        });

        holder.deleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the wallpapers have arrived their matches can't be found, so nothing is
                // deleted yet.
                if (ds_items == null) return;
                // Matching is by name, so duplicate names all go. With two category nodes both
                // named "X", both are removed, along with every wallpaper whose category is "X".
                // Every category node needs a "Name" child, or getValue() returns null and
                // toString() throws.
                for (DataSnapshot ds: ds_category.getChildren()) {
                    String  nm = ds.child("Name").getValue().toString();
                    if (nm.equals(categories.get(position).getCateName())) {
                        ds.getRef().removeValue();

                        // This loop sits inside the match, so it runs once per matching category
                        // node. Each wallpaper entry needs a "category" child.
                        for (DataSnapshot ds2: ds_items.getChildren()) {
                            String  nm2 = ds2.child("category").getValue().toString();
                            if (nm2.equals(categories.get(position).getCateName())) {
                                ds2.getRef().removeValue();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return categories.size();
    }

    /**
     * Looks up the three row views once per inflated row, so onBindViewHolder only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cateName;
        private ImageView catImage, deleteCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cateName=itemView.findViewById(R.id.live_kpop_cat_name);
            catImage=itemView.findViewById(R.id.live_kpop_cat_image_thumb);
            deleteCategory=itemView.findViewById(R.id.live_kpop_delete_category);
        }
    }
}
