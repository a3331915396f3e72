/*
 * Admin screen for posting wallpapers. Images are picked one at a time and collected into a list;
 * on submit, each one is uploaded to Firebase Storage and described by a new record under the
 * database node wallpapers. The category spinner is filled live from the Name fields under
 * WallpapersApp/Categories, the node live_kpop_AddCategory writes, and that listener is removed in
 * onDestroy. onStart fills the title with a name generated from a counter kept in shared
 * preferences. Each record stores the title, the download URL under the key video, the trimmed
 * category, and a trending flag of "1" or "0".
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Collections;

public class live_kpop_admin_AddWallpapers extends AppCompatActivity {
    DatabaseReference databaseReference;
    String photoStringLink;
    Button btn_video;
    Button btn_submit;
    EditText et_title;
    ProgressDialog dialog;
    CheckBox chk_trending;
    private Spinner spinner1;
    /**
     * Read from the spinner at submit time. It is null when the spinner has no items, and in that
     * case the submit stops.
     */
    String category_name = null;
    /**
     * The storage root, assigned only when a categories snapshot arrives. The category null check
     * also guards it, since the spinner gains items in that same callback.
     */
    StorageReference reference;
    public static final int m_GALLERY_REQUEST = 1;
    private Uri m_FileUri;
    ImageView selectedWallpaper;
    /**
     * Generated title. It is non-null after the first onStart, which keeps later onStart calls
     * from generating another one.
     */
    String newKey;
    Uri video_uri = null;
    private int upload_count = 0;
    /**
     * Pending picks for the next submit, emptied at the end of each submit.
     */
    ArrayList<Uri> uris = new ArrayList<>();
    DatabaseReference mDatabaseRef;
    ValueEventListener categoriesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_addwallpapers);
        Toolbar toolbar = findViewById(R.id.live_kpop_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        btn_video = findViewById(R.id.live_kpop_video_id);
        btn_submit = findViewById(R.id.live_kpop_submit_id);
        et_title = findViewById(R.id.live_kpop_title_id);

        chk_trending = findViewById(R.id.live_kpop_trending_id);
        selectedWallpaper = findViewById(R.id.live_kpop_selectedWallpaperImage);
        dialog = new ProgressDialog(this);
        spinner1 = findViewById(R.id.live_kpop_spinner1);
        spinner1.setPrompt("Category");
        final ArrayList<String> categoriesList = new ArrayList<>();
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");
        // A live listener that fires now and again on every change. Each time it clears and
        // refills the list and sets a fresh adapter, so categories added elsewhere appear without
        // reopening the screen.
        categoriesListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                categoriesList.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Each category child must have a Name. Without one, getValue() returns null
                    // and toString() throws.
                    String categoryName = dataSnapshot1.child("Name").getValue().toString();
                    categoriesList.add(categoryName);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(live_kpop_admin_AddWallpapers.this, android.R.layout.simple_spinner_item, categoriesList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner1.setAdapter(adapter);
                reference = FirebaseStorage.getInstance().getReference();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Wallpaper records live at the database root under wallpapers, not under WallpapersApp.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("wallpapers");
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoIntent.setType("image/*");
                startActivityForResult(photoIntent, m_GALLERY_REQUEST);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admin_startposting();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for m_GALLERY_REQUEST adds a URI; a cancelled picker adds
        // nothing.
        if (requestCode == m_GALLERY_REQUEST && resultCode == RESULT_OK) {
            m_FileUri = data.getData();
            uris.add(m_FileUri);
            // The whole list is reversed after every add, so the order flips with each pick.
            // Example: picks A, B, C give [A], then [B, A], then [C, A, B].
            Collections.reverse(uris);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live categories listener so it no longer refills the spinner of a destroyed
        // screen.
        mDatabaseRef.removeEventListener(categoriesListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, e.g. back from the picker, so the
        // title is set only on the first; the stored counter rises once per opening. The first
        // run stores 1.
        if (newKey != null) return;
        SharedPreferences sharedPref = getSharedPreferences(
                "key_code", Context.MODE_PRIVATE);
        int defaultValue = 0;
        int code = sharedPref.getInt("code", defaultValue);
        // Example: a stored 4 becomes 5 and gives the title BTS:Images-005. The prefix always
        // carries "00", so a count of 10 gives BTS:Images-0010.
        if (code > 0) code = code + 1;
        else code = 1;
        sharedPref.edit().putInt("code", code).apply();
        newKey = "BTS:Images-00" + code;
        et_title.setText(newKey);
    }

    public void admin_startposting() {
        // The title is read at submit time, so edits to the generated text are kept. Every image
        // in one submit gets the same title.
        String saveTitle = et_title.getText().toString().trim();
        dialog.setMessage("Uploading...");
        dialog.show();
        // getSelectedItem() returns null when the adapter is empty or not yet set.
        category_name = (String) spinner1.getSelectedItem();
        if (category_name == null) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Add a category first", Toast.LENGTH_SHORT).show();
            return;
        }
        String trimmedCategory = category_name.trim();
        // All uploads start together and may finish in any order. Each success writes its own
        // record, so one submit with three images creates three records.
        for( upload_count = 0; upload_count< uris.size();  upload_count++){
            Uri IndividualImage=uris.get(upload_count);
            // The storage path is wallpapers/<last segment>/Image<last segment>; for example, a
            // URI ending in 1234 goes to wallpapers/1234/Image1234.
            String imagename="Image"+IndividualImage.getLastPathSegment();
            StorageReference ImagetoUpload=reference.child("wallpapers").child(IndividualImage.getLastPathSegment()).child(imagename);
            ImagetoUpload.putFile(IndividualImage).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The dialog closes on the first finished upload, while other uploads in the
                    // same batch may still be running.
                    dialog.dismiss();
                    taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // push() gives every image a record with its own unique key.
                            final DatabaseReference newPost = databaseReference.push();
                            newPost.child("title").setValue(saveTitle);
                            newPost.child("video").setValue(uri.toString());
                            newPost.child("category").setValue(trimmedCategory);
                            // The checkbox is read when each download URL arrives, not at submit
                            // time, so toggling it in between affects the records still pending.
                            if (chk_trending.isChecked()) {
                                newPost.child("trending").setValue("1");
                            } else {
                                newPost.child("trending").setValue("0");
                            }
                            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        // The uploads above hold their own images, so the next submit sends only new picks.
        uris.clear();
    }
}
