/*
 * Shows a swipeable full-screen pager of wallpaper URLs handed in by the launching intent, and
 * lets the user star, download, share or set the page being shown. onCreate reads the list and
 * start index, builds the pager, asks for storage permission and wires each button to read the
 * current page at click time. Favorites are stored as a string set under "DATE_LIST" in the
 * "App_settings" preferences and mirrored in live_kpop_arrPackage, and every toggle rewrites the
 * whole set. Share, repost and set-wallpaper act on live_kpop_file in Downloads if it exists;
 * otherwise they queue a download and ask for a second tap.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopAdsUtils;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapter.FavoriteViewPagerAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class FavoriteFullScreenActivity extends AppCompatActivity {

  public static final String live_kpop_URL_KEY = "key";
  /**
   * Intent extra read in onCreate for the first download file name, before ".jpeg" is appended.
   */
  public static final String live_kpop_TITLE_KEY = "title_key";
  ViewPager mViewPager;
  FavoriteViewPagerAdapter mViewPagerAdapter;

  ImageView live_kpop_downloadBtn, live_kpop_shareBtn;
  /**
   * Page index from the "positionSTRING" extra; it holds -1 only until onCreate reads it, and
   * onCreate falls back to 0 when the extra is absent.
   */
  private int position = -1;
  MediaController live_kpop_mediaController;

  ProgressBar live_kpop_video_loading;

  String live_kpop_title;

  String live_kpop_finaltitle;
  ImageView live_kpop_favorite_ic, live_kpop_repost, live_kpop_setwallpaper;

  File live_kpop_file;

  SharedPreferences live_kpop_shared;
  /**
   * In-memory copy of the stored favorites; the star icon and the toggle read this list rather
   * than the preferences.
   */
  ArrayList<String> live_kpop_arrPackage;
  Bitmap img_bitmap;

  /**
   * Becomes true once WRITE_EXTERNAL_STORAGE is granted, either at start or in
   * onRequestPermissionsResult; nothing sets it back to false, and only the download button checks
   * it.
   */
  Boolean per = false;

  /**
   * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
   * out this request.
   */
  public static final int STORAGE_PERMISSION_CODE = 1;
  LottieAnimationView lottieAnimationView;
  private AppCompatButton okid;
  TextView siwpetext;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_full_screen);

    //animation

    lottieAnimationView = findViewById(R.id.animationView);
    okid = findViewById(R.id.okid);
    siwpetext = findViewById(R.id.siwpetext);
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    int defaultValue = 0;
    // Intro overlay flag in the default preferences: 0, which is also what an absent key gives,
    // means the swipe hint has not been dismissed yet.
    int highScore = sharedPreferences.getInt("Name", defaultValue);

    if (highScore == 0) {
      lottieAnimationView.setVisibility(View.VISIBLE);
      okid.setVisibility(View.VISIBLE);
      siwpetext.setVisibility(View.VISIBLE);
    }

    okid.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        lottieAnimationView.setVisibility(View.GONE);
        okid.setVisibility(View.GONE);
        siwpetext.setVisibility(View.GONE);
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(FavoriteFullScreenActivity.this).edit();
        // Only 0 shows the overlay, so writing any non-zero value keeps it hidden on later
        // launches.
        mEditor.putInt("Name", 55);
        mEditor.apply();
      }
    });

    Intent mainIntent = getIntent();
    position = mainIntent.getIntExtra("positionSTRING", 0);
    mainIntent.getBundleExtra("BUNDLESTRING");
    // Each entry serves both as the download URL and as the favorite key for its page; the list
    // must be present in the extras.
    final ArrayList<String> datamodel = getIntent().getExtras().getStringArrayList("ARRAYLISTSTRING");
    Toast.makeText(this, "" + datamodel.size(), Toast.LENGTH_SHORT).show();
    mViewPager = findViewById(R.id.viewPagerMain);
    mViewPagerAdapter = new FavoriteViewPagerAdapter(this, datamodel);
    mViewPager.setAdapter(mViewPagerAdapter);
    // Page 0 is already the pager's default, so only a positive index needs moving to.
    if (position > 0) {
      mViewPager.setCurrentItem(position);
    }

    live_kpop_mediaController = new MediaController(this);

    live_kpop_video_loading = findViewById(R.id.wallpaper_Loading);

    live_kpop_downloadBtn = findViewById(R.id.live_kpop_download_ic);
    live_kpop_shareBtn = findViewById(R.id.live_kpop_share_ic);
    live_kpop_repost = findViewById(R.id.live_kpop_repost);
    live_kpop_favorite_ic = findViewById(R.id.live_kpop_favorite_ic);
    live_kpop_setwallpaper = findViewById(R.id.live_kpop_setWallpaper);

    live_kpop_askPermissions();
    // Holds the favorites, apart from the default preferences that keep the overlay flag.
    live_kpop_shared = getSharedPreferences("App_settings", MODE_PRIVATE);
    live_kpop_arrPackage = new ArrayList<>();

    live_kpop_title = mainIntent.getStringExtra(live_kpop_TITLE_KEY);
    live_kpop_finaltitle = live_kpop_title + ".jpeg";
    // Target of the current download, and the file that share, repost and set-wallpaper look for;
    // for example, the title "abc" gives Downloads/abc.jpeg.
    live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);

    // Checked once, for the starting page; the listeners below look up the current page again at
    // each click.
    if (datamodel.get(mViewPager.getCurrentItem()) != null) {
      live_kpop_repost.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The check uses whatever name live_kpop_file holds at the moment, and page scrolling
          // replaces that name.
          if (live_kpop_file.exists()) {
            Toast.makeText(getApplicationContext(), "Choose Any App", Toast.LENGTH_LONG).show();
            live_kpop_shareIntent(live_kpop_file);
          } else {
            // Shared on a tap once the download is there.
            live_kpop_file.getParentFile().mkdirs();
            // DownloadManager works in the background, so the file is not there yet when this
            // returns; hence the request to tap again.
            live_kpop_downloadFile(datamodel.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
            Toast.makeText(getApplicationContext(), "Please Tap Again When Download Completed", Toast.LENGTH_LONG).show();
          }
        }
      });

      // Read only here; afterwards live_kpop_arrPackage is the working copy, and the stored set is
      // only written.
      Set<String> storedStringSet = live_kpop_shared.getStringSet("DATE_LIST", null);
      if (storedStringSet != null && !storedStringSet.isEmpty()) {
        live_kpop_arrPackage.addAll(storedStringSet);
      }
      // Sets the star to match the starting page.
      if (live_kpop_containsString(datamodel.get(mViewPager.getCurrentItem()), live_kpop_arrPackage)) {
        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
      } else {
        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
      }

      live_kpop_favorite_ic.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Toggle: a starred URL is removed and an unstarred one is added, and the icon flips to
          // the new state before saving.
          if (live_kpop_containsString(datamodel.get(mViewPager.getCurrentItem()), live_kpop_arrPackage)) {
            live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
            // remove takes out the first match, and the contains check before add keeps the list
            // free of duplicates.
            live_kpop_arrPackage.remove(datamodel.get(mViewPager.getCurrentItem()));

            // Saved at once, so the change survives leaving the screen.
            packagesharedPreferences(live_kpop_arrPackage);
          } else {
            live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
            live_kpop_arrPackage.add(datamodel.get(mViewPager.getCurrentItem()));
            packagesharedPreferences(live_kpop_arrPackage);
          }
        }
      });

      live_kpop_downloadBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Only this button depends on the permission flag; the other buttons download without
          // checking it.
          if (per) {
            live_kpop_file.getParentFile().mkdirs();
            Toast.makeText(getApplicationContext(), "DOWNLOADING", Toast.LENGTH_LONG).show();
            live_kpop_downloadFile(datamodel.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
            // The interstitial is requested right after the download is queued.
            live_kpopAdsUtils.showInterstitial(FavoriteFullScreenActivity.this);
          } else {
            Toast.makeText(getApplicationContext(), "ALLOW STORAGE ACCESS", Toast.LENGTH_LONG).show();
          }
        }
      });

      live_kpop_setwallpaper.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // When the file exists, the wallpaper comes from the bitmap shown on the page, not from
          // the file.
          if (live_kpop_file.exists()) {
            live_kpop_setWallpaper();
          } else {
            live_kpop_file.getParentFile().mkdirs();
            live_kpop_downloadFile(datamodel.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
            Toast.makeText(getApplicationContext(), "Please Tap Again When Download Completed", Toast.LENGTH_LONG).show();
          }
        }
      });

      live_kpop_shareBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (live_kpop_file.exists()) {
            live_kpop_shareIntent(live_kpop_file);
          } else {
            // Shared on a tap once the download is there.
            live_kpop_file.getParentFile().mkdirs();
            live_kpop_downloadFile(datamodel.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
            Toast.makeText(getApplicationContext(), "Please Tap Again When Download Completed", Toast.LENGTH_LONG).show();
          }
        }
      });
    } else {
      Toast.makeText(getApplicationContext(), "Oops..", Toast.LENGTH_LONG).show();
    }
    loadNativeAd();
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {
        // onPageScrolled fires repeatedly during a swipe, so the star is refreshed for whatever
        // page getCurrentItem reports at each callback.
        if (live_kpop_containsString(datamodel.get(mViewPager.getCurrentItem()), live_kpop_arrPackage)) {
          live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
          live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
        }

        Random random = new Random();
        // nextInt(799801) yields 0 to 799800, so names run from 200 to 800000; a draw of 4121, for
        // example, gives "4321.jpeg".
        int rand_int1 = random.nextInt(799801) + 200;
        live_kpop_title = "" + rand_int1;
        live_kpop_finaltitle = live_kpop_title + ".jpeg";
        // Each scroll callback picks a fresh name, so a file downloaded before swiping is no
        // longer the one that share, repost and set-wallpaper check, and those buttons then start
        // a new download.
        live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);
      }

      @Override public void onPageSelected(int i) {

      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
  }

  /**
   * Replaces the stored favorites with the whole list as a string set; a HashSet keeps no order
   * and drops duplicates.
   */
  private void packagesharedPreferences(ArrayList<String> packageNumber_arrList) {
    SharedPreferences.Editor editor = live_kpop_shared.edit();
    Set<String> set = new HashSet<>();
    set.addAll(packageNumber_arrList);
    editor.putStringSet("DATE_LIST", set);
    editor.apply();
    Log.d("storesharedPreferences", "" + set);
  }

  /**
   * Exact match on the URL string, using equals.
   */
  private boolean live_kpop_containsString(String wallpaper_title, ArrayList<String> dateNumber_arrList) {
    return dateNumber_arrList.contains(wallpaper_title);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Queues url for background download into the public Downloads folder under live_kpop_fileName
   * and returns at once. The system notification stays visible during the download and after it
   * completes, and both mobile and Wi-Fi networks are allowed.
   */
  public void live_kpop_downloadFile(String url, String live_kpop_fileName) {
    DownloadManager live_kpop_downloadmanager = null;
    Uri live_kpop_uri = Uri.parse(url);
    DownloadManager.Request live_kpop_request = new DownloadManager.Request(live_kpop_uri);
    live_kpop_request.setTitle(live_kpop_fileName);
    live_kpop_request.setDescription("Share With Your Friends");
    live_kpop_request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, live_kpop_fileName);
    live_kpop_request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    live_kpop_request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    live_kpop_downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    live_kpop_downloadmanager.enqueue(live_kpop_request);
  }

  /**
   * Wraps the file in a content URI from the FileProvider whose authority is the package name plus
   * ".provider"; getUriForFile throws if no such provider is declared or its paths do not cover
   * Downloads. The chooser lets the user pick the receiving app.
   */
  public void live_kpop_shareIntent(File live_kpop_file) {
    Uri live_kpop_videoUri =
        FileProvider.getUriForFile(FavoriteFullScreenActivity.this, getApplicationContext().getPackageName() + ".provider", live_kpop_file);
    Intent shareintent = new Intent(Intent.ACTION_SEND);
    shareintent.setType("image/*");
    shareintent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
    shareintent.putExtra(Intent.EXTRA_STREAM, live_kpop_videoUri);
    startActivity(Intent.createChooser(shareintent, "Choose sharing method"));
  }

  /**
   * If permission is already granted, per is set at once. If a rationale should be shown, a dialog
   * explains and requests permission only on "GIVE PERMISSION". Otherwise the system prompt opens
   * directly, and the answer arrives in onRequestPermissionsResult.
   */
  private void live_kpop_askPermissions() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      per = true;
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("You need to give permission to access storage in order to work this feature.");
      builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.setPositiveButton("GIVE PERMISSION", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          //And finally ask for the permission
          ActivityCompat.requestPermissions(FavoriteFullScreenActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
              STORAGE_PERMISSION_CODE);
        }
      });
      builder.show();
    } else {
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION_CODE);
    }
  }

  /**
   * Requests one native ad with the unit ID from the appnativebanner string; the template is
   * styled with a white background, filled and made visible only once an ad loads.
   */
  private void loadNativeAd() {
    AdLoader adLoader2 = new AdLoader.Builder(this, getResources().getString(R.string.appnativebanner))
        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          @Override public void onNativeAdLoaded(NativeAd nativeAd) {
            // Show the ad.
            NativeTemplateStyle styles2 =
                new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
            TemplateView template2 = findViewById(R.id.live_kpop_my_template);
            template2.setStyles(styles2);
            template2.setNativeAd(nativeAd);
            template2.setVisibility(View.VISIBLE);
          }
        })
        .build();

    // Fetch ads from the ad loader.
    adLoader2.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Sets per only when this request's first result is a grant for WRITE_EXTERNAL_STORAGE; a denial
   * or an empty result leaves it unchanged.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    //Checking the request code of our request
    if (requestCode == STORAGE_PERMISSION_CODE) {

      //If permission is granted
      if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        per = true;
      }
    }
  }

  /**
   * Takes the bitmap from the current page's view, which must carry the tag "View" plus its index
   * and hold a BitmapDrawable in imageViewMain; otherwise this throws.
   */
  public void live_kpop_setWallpaper() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    img_bitmap =
        ((BitmapDrawable) ((ImageView) mViewPager.findViewWithTag("View" + mViewPager.getCurrentItem()).findViewById(R.id.imageViewMain))
            .getDrawable()).getBitmap();

    // ACTION_ATTACH_DATA with an image URI lets the user pick an app, such as a wallpaper setter,
    // to apply the image.
    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
    wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    img_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    // insertImage stores the bitmap in MediaStore under live_kpop_finaltitle and returns its
    // content URI as a string, which becomes the data of the "Set as" intent.
    String path = MediaStore.Images.Media.insertImage(getContentResolver(), img_bitmap, live_kpop_finaltitle, null);
    Uri screenshotUri = Uri.parse(path);
    wallpaperIntent.setDataAndType(screenshotUri, "image/*");
    wallpaperIntent.putExtra("mimeType", "image/*");
    startActivity(Intent.createChooser(wallpaperIntent, "Set as:"));
  }
}
