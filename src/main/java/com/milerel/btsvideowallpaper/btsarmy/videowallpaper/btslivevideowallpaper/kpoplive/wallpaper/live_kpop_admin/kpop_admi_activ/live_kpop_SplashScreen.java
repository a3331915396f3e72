/*
 * Launch screen that starts the Mobile Ads SDK and begins loading an interstitial through
 * live_kpopAdsUtils. After 3.5 seconds it opens After_Splash and finishes itself, which removes
 * the splash from the back stack so Back from the next screen does not return here.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopAdsUtils;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.After_Splash;
import com.google.android.gms.ads.MobileAds;

public class live_kpop_SplashScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_splash_screen);
        MobileAds.initialize(this);
        live_kpopAdsUtils.loadInterstitial(this);
        // The Handler is created on the main thread in onCreate, so the runnable runs on the UI
        // thread after 3500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(live_kpop_SplashScreen.this, After_Splash.class);
                startActivity(i);
                finish();
            }
        },3500);
    }
}
