/*
 * Exit screen with two buttons: yes closes the app's task, and no starts After_Splash again and
 * closes this screen.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.After_Splash;

/**
 * Exit screen shown by Back on After_Splash: leave the app, or go back to After_Splash.
 */
public class live_kpopExit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_exit);
        findViewById(R.id.live_kpop_exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity, so no earlier screen is left to return to.
                finishAffinity();
            }
        });
        findViewById(R.id.live_kpop_exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(live_kpopExit.this, After_Splash.class));
                // Finishing after the start takes this screen off the back stack, so Back from the
                // new After_Splash does not come here.
                finish();
            }
        });
    }
}
