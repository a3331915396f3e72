/*
 * Admin screen that creates a category. The user picks an image through the system content picker,
 * types a name, and submits. onActivityResult keeps the picked URI in a field, and
 * admin_uploadFile later reads it, so a pick must come before a submit for any upload to start. On
 * submit the image goes to Firebase Storage under WallpapersApp/Categories, named after the title
 * plus an extension taken from its MIME type. A record holding Name and Image (the download URL)
 * is then pushed to the database node at the same path, and on success the screen closes as if
 * Back were pressed.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.HashMap;

public class live_kpop_AddCategory extends AppCompatActivity{
    private EditText admin_categoryName;
    private Button btn_addCategory,btn_selectCategory;
    /**
     * Set only by onActivityResult after a confirmed pick. It stays null until then, so a submit
     * without a pick ends with the "No file selected" toast and no upload.
     */
    private Uri admin_ImageUri;
    private DatabaseReference databaseReference;
    private StorageReference storageReference;
    private ProgressDialog progressDialog;
    ImageView admin_selectedImage;
    /**
     * Reset to zero on each submit, then raised once per existing category child when the
     * asynchronous one-time read arrives.
     */
    private int itemCount;
    /**
     * Captured at submit time. It serves both as the stem of the storage file name and as the
     * record's Name.
     */
    private String cat_Title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_add_category);
        admin_categoryName =findViewById(R.id.live_kpop_category_title_text);
        btn_selectCategory =findViewById(R.id.cat_image_select);
        btn_addCategory =findViewById(R.id.live_kpop_add_category_button);
        admin_selectedImage=findViewById(R.id.live_kpop_selectedImage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading......");
        // Not cancelable, so Back cannot close it while an upload runs; every outcome of
        // admin_uploadFile closes it.
        progressDialog.setCancelable(false);
        // Database and storage use the same WallpapersApp/Categories path, so each record and its
        // image sit under matching locations.
        databaseReference = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");
        storageReference = FirebaseStorage.getInstance().getReference("WallpapersApp").child("Categories");
        btn_selectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cat_photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                cat_photoPickerIntent.setType("image/*");
                // Request code 1 here must match the check in onActivityResult, or the picked
                // image is ignored.
                startActivityForResult(cat_photoPickerIntent,1);
            }
        });
        btn_addCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                //ADDING CATEGORY TO THE FIREBASE DATABASE
                admin_uploadFile();
            }
        });
    }
    /**
     * The steps run in a fixed order: upload the file, then fetch its download URL, and only then
     * write the record. A category record is therefore written only after its image is stored.
     * With no image picked, or when a step fails, the dialog closes and a toast says why.
     */
    private void  admin_uploadFile(){
        itemCount = 0;
        cat_Title = admin_categoryName.getText().toString();
        // A single read rather than a live listener: it fires once and detaches, and the count is
        // rebuilt from zero on every submit.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot snapshot1 : snapshot.getChildren()){
                    itemCount++;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        // One handler is shared by the file upload and the URL fetch, so a failure in either step
        // closes the dialog and shows the exception message.
        OnFailureListener uploadFailed = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(live_kpop_AddCategory.this, "Upload Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        if(admin_ImageUri != null){
            // Example: the title Love with a PNG pick gives Love.png. Submitting the same title
            // again writes to the same storage file.
            StorageReference fileReference = storageReference.child(cat_Title+"."+gettingFileExtension(admin_ImageUri));
            fileReference.putFile(admin_ImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    fileReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // push() creates a child with a new unique key, so every submit adds a
                            // record instead of replacing one, even when the title repeats.
                            DatabaseReference admin_category = databaseReference.push();
                            // live_kpop_admin_AddWallpapers reads the Name field from these
                            // records to fill its category spinner.
                            HashMap hashMap=new HashMap();
                            hashMap.put("Name",cat_Title);
                            hashMap.put("Image",uri.toString());
                            // The write is not awaited, so the success toast and the return to the
                            // previous screen follow right after it is issued.
                            admin_category.setValue(hashMap);
                            progressDialog.cancel();
                            Toast.makeText(live_kpop_AddCategory.this, "Upload Success", Toast.LENGTH_SHORT).show();
                            m_navigateToHome();
                        }
                    }).addOnFailureListener(uploadFailed);
                }
            }).addOnFailureListener(uploadFailed);
        }else{
            progressDialog.dismiss();
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Leaves the screen the same way the Back key does, returning to whichever screen started it.
     */
    private void m_navigateToHome(){
        onBackPressed();
    }
    /**
     * Looks up the content URI's MIME type through the resolver and maps it to an extension; for
     * example, image/png gives png.
     */
    private String gettingFileExtension(Uri uri){
        ContentResolver cr = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cr.getType(uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1 counts. A cancelled picker leaves any earlier
        // choice and its preview in place.
        if (requestCode==1 && resultCode == RESULT_OK ){
            admin_ImageUri = data.getData();
            admin_selectedImage.setVisibility(View.VISIBLE);
            admin_selectedImage.setImageURI(admin_ImageUri);
            btn_selectCategory.setText("Change Image");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
