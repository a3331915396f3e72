/*
 * Shows the privacy policy layout with a titled toolbar. The toolbar's back arrow opens the main
 * activity and closes this screen.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;

public class live_kpop_privacy_policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_privacy);
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        toolbar.setTitle("Privacy Policy");
        toolbar.setNavigationIcon(R.drawable.live_kpop_vec_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Starts a new main activity rather than only finishing, then calls finish()
                    // so this screen is removed from the back stack.
                    Intent intent=new Intent(live_kpop_privacy_policy.this,live_kpop_MainActivity.class);
                    startActivity(intent);
                    finish();
            }
        });
    }
}
