/*
 * Entry screen after the splash: its start button shows a cancelable "Ad Loading..." spinner, and
 * one second later opens live_kpop_MainActivity, closes itself and shows an interstitial. Three
 * other buttons open links held in string resources, and a native ad fills a template once it
 * loads. Back leads to the exit screen.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopAdsUtils;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopExit;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class After_Splash extends AppCompatActivity {
  /**
   * Created in onCreate; the delayed runnable reads it to tell whether the user cancelled the
   * wait.
   */
  ProgressDialog loading = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.after_splash);
    loading = new ProgressDialog(this);
    // The user can cancel the spinner with back, which keeps this screen: the delayed runnable
    // then starts nothing.
    loading.setCancelable(true);
    loading.setMessage("Ad Loading...");
    loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loading.show();
        // Created on the UI thread, this Handler runs the runnable there after 1000 ms. Each tap
        // posts another runnable, and once the first has finished the activity, any later one
        // finds it finishing and does nothing.
        new Handler().postDelayed(new Runnable() {
          public void run() {
            // Back or a cancelled spinner within the second means the user stayed here.
            if (isFinishing() || !loading.isShowing()) return;
            Intent next_page = new Intent(After_Splash.this, live_kpop_MainActivity.class);
            startActivity(next_page);
            // Removing this screen means back from the main activity does not return here.
            finish();
            loading.dismiss();
            live_kpopAdsUtils.showInterstitial(After_Splash.this);
          }
        }, 1000);
      }
    });

    // All three link buttons follow the same pattern: an ACTION_VIEW intent for the URL string,
    // retried through a chooser if no activity handles it directly.
    findViewById(R.id.bts_sticker).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.bts_sticker))));
        } catch (ActivityNotFoundException anfe) {
          startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.bts_sticker))), null));
        }
      }
    });

    findViewById(R.id.football_wall).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.football_wall))));
        } catch (ActivityNotFoundException anfe) {
          startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.football_wall))), null));
        }
      }
    });

    findViewById(R.id.video_wall).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.video_wall))));
        } catch (ActivityNotFoundException anfe) {
          startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.video_wall))), null));
        }
      }
    });

    loadNativeAd();
  }

  /**
   * Requests one native ad with the unit ID from the appnativebanner string; the template is
   * styled white, filled and shown only once an ad arrives.
   */
  private void loadNativeAd() {
    AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.appnativebanner))
        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          @Override public void onNativeAdLoaded(NativeAd nativeAd) {
            // Show the ad.
            NativeTemplateStyle styles =
                new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
            TemplateView template = findViewById(R.id.video_my_template);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            template.setVisibility(View.VISIBLE);
          }
        })
        .build();

    // Fetch ads from the ad loader.
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  /**
   * super finishes this screen first, and live_kpopExit is then started, so back leads to the exit
   * screen rather than simply closing.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    Intent intent = new Intent(After_Splash.this, live_kpopExit.class);
    startActivity(intent);
    finish();
  }
}
