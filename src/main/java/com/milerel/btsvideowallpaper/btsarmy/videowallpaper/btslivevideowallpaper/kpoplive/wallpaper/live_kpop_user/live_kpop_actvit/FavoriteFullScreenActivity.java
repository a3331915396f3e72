/*
 * Shows the list of image URLs passed in the intent as a swipeable carousel. The current page's
 * image is also drawn as the backdrop. Buttons act on the current page: the star toggles it in a
 * favorites string set saved in the "App_settings" preferences, and download saves it to the
 * public Downloads folder through DownloadManager. Share and set-wallpaper first look for an
 * already downloaded file under the current name. If it is there they open a chooser for it;
 * otherwise they start a download. That name is kept in live_kpop_finaltitle and live_kpop_file.
 * It starts from the intent's title and is replaced by a random number on every page scroll, so a
 * file is only found again while no scroll has happened since its download.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.FavoriteViewPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class FavoriteFullScreenActivity extends AppCompatActivity {

    public static final int STORAGE_PERMISSION_CODE = 1;
    FavoriteViewPagerAdapter mViewPagerAdapter;
    /**
     * live_kpop_finaltitle is the file name shared by download, share, repost and set-wallpaper;
     * the page-scroll callback rewrites it together with live_kpop_file.
     */
    String live_kpop_title, live_kpop_finaltitle;
    File live_kpop_file;
    Bitmap img_bitmap;

    ImageView live_kpop_shareBtn;

    ProgressBar live_kpop_video_loading;
    ImageView live_kpop_downloadBtn,imgBg;
    MediaController live_kpop_mediaController;
    ViewPager2 mViewPager;

    ImageView live_kpop_favorite_ic, live_kpop_repost;
    ImageView live_kpop_setwallpaper;

    public static final String live_kpop_URL_KEY = "key";
    public static final String live_kpop_TITLE_KEY = "title_key";
    SharedPreferences live_kpop_shared;
    ArrayList<String> live_kpop_favorites;
    Boolean per = false;
    ArrayList<String> modelList;
    /**
     * Index of the page to open first, read from the intent in onCreate, which uses 0 when the
     * extra is missing.
     */
    private int position = -1;
    private AppCompatButton okid;
    TextView siwpetext;
    LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_full_screen);

        lottieAnimationView = findViewById(R.id.animationView);
        okid = findViewById(R.id.okid);
        siwpetext = findViewById(R.id.siwpetext);
        okid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the swipe hint and records the value 55 under "Name" in the default
                // preferences; apply writes asynchronously.
                lottieAnimationView.setVisibility(View.GONE);
                okid.setVisibility(View.GONE);
                siwpetext.setVisibility(View.GONE);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavoriteFullScreenActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Name", 55); // Storing integer
                editor.apply();
            }
        });

        Intent i = getIntent();
        position = i.getIntExtra("positionSTRING", 0);
        // List of image URLs that the adapter, the backdrop loads and every button handler index
        // into with the pager's current item.
        modelList = getIntent().getExtras().getStringArrayList("ARRAYLISTSTRING");

        mViewPager = findViewById(R.id.viewPagerMain);
        mViewPagerAdapter = new FavoriteViewPagerAdapter(this, modelList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Position 0 is already the default page, so only later pages need moving; the posted
        // block below sets it again once the pager is laid out.
        if (position > 0) {
            mViewPager.setCurrentItem(position);
        }
        imgBg = findViewById(R.id.imgBg);

        live_kpop_mediaController = new MediaController(this);
        live_kpop_video_loading = findViewById(R.id.wallpaper_Loading);
        live_kpop_downloadBtn = findViewById(R.id.live_kpop_download_ic);
        live_kpop_shareBtn = findViewById(R.id.live_kpop_share_ic);
        live_kpop_repost = findViewById(R.id.live_kpop_repost);
        live_kpop_favorite_ic = findViewById(R.id.live_kpop_favorite_ic);
        live_kpop_setwallpaper = findViewById(R.id.live_kpop_setWallpaper);
        // Favorites live in their own "App_settings" file, separate from the default preferences
        // used by the hint button.
        live_kpop_shared = getSharedPreferences("App_settings", MODE_PRIVATE);
        live_kpop_favorites = new ArrayList<>();
        live_kpop_title = i.getStringExtra(live_kpop_TITLE_KEY);
        // For example, a title of "abc" gives "abc.jpeg".
        live_kpop_finaltitle = live_kpop_title + ".jpeg";
        // Same folder and name that live_kpop_downloadFile hands to
        // setDestinationInExternalPublicDir, so exists() turns true once that download completes.
        live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);

        // Checked once, for the page showing at creation; if its URL is null no button listener is
        // attached and only a toast is shown.
        if (modelList.get(mViewPager.getCurrentItem()) != null) {
            live_kpop_repost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!live_kpop_file.exists()) {
                        // Shared on a tap once the download is there.
                        live_kpop_file.getParentFile().mkdirs();
                        live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
                        Toast.makeText(FavoriteFullScreenActivity.this, "Downloading Photo", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Choose Any App", Toast.LENGTH_LONG).show();
                        live_kpop_shareIntent(live_kpop_file);
                    }
                }
            });
            // getStringSet returns null when the key was never written; the entries are copied
            // into a list because the returned set must not be modified in place.
            Set<String> savedSet = live_kpop_shared.getStringSet("DATE_LIST", null);
            if (savedSet != null) {
                if (!savedSet.isEmpty()) {
                    live_kpop_favorites.addAll(savedSet);
                }

            }
            // Sets the star's starting state for the initial page; the scroll callback refreshes
            // it on later pages.
            if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()), live_kpop_favorites)) {
                live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
            }
            live_kpop_favorite_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the URL if present, otherwise adds it, so this path never stores a
                    // duplicate; either way the whole list is written back.
                    if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()), live_kpop_favorites)) {
                        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
                        live_kpop_favorites.remove(modelList.get(mViewPager.getCurrentItem()));
                        storeFavorites(live_kpop_favorites);
                    } else {
                        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
                        live_kpop_favorites.add(modelList.get(mViewPager.getCurrentItem()));
                        storeFavorites(live_kpop_favorites);
                    }
                }
            });
            live_kpop_downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the current file name unchanged and shows no toast, unlike the other
                    // download paths.
                    live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
                }
            });
            live_kpop_setwallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    live_kpop_setWallpaper();
                }
            });
            live_kpop_shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Colons become underscores, e.g. "12:30.jpeg" becomes "12_30.jpeg"; the
                    // random names set on scroll contain only digits and are unchanged.
                    String fileName = live_kpop_finaltitle.replace(":", "_");
                    String path = "storage/emulated/0/Download/" + fileName;
                    File file = new File(path);
                    if (file.exists()) {
                        live_kpop_shareIntent(file);
                    } else {
                        // Downloads under the same cleaned name that the exists() check looks for,
                        // so a later tap after completion shares it.
                        live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()), fileName);
                        Toast.makeText(FavoriteFullScreenActivity.this, "Downloading Photo", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Oops..", Toast.LENGTH_LONG).show();
        }
        loadNativeAd();

        // Runs after the pager is laid out, so the jump to the start page happens without
        // animation; the backdrop is loaded for that same page.
        mViewPager.post(() -> {
            // Both listener methods return false, which lets Glide carry on with its default
            // handling and place the bitmap into imgBg.
            Glide.with(getApplicationContext()).asBitmap().load(modelList.get(position)).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imgBg);
            mViewPager.setCurrentItem(position, false);
        });


        // With clipping off and 80 px side padding, neighbouring pages stay partly visible beside
        // the current one; the 140 px bottom padding leaves room below.
        mViewPager.setClipToPadding(false);
        mViewPager.setClipChildren(false);
        mViewPager.setOffscreenPageLimit(1);
        // ViewPager2 holds one page transformer, so this one is replaced by the composite set
        // further down.
        mViewPager.setPageTransformer(new MarginPageTransformer(1000));
        mViewPager.setPadding(80, 0, 80, 140);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(20));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scales height by distance from centre: offset 0 gives 1.0, offset ±0.5 gives
                // 0.925, offset ±1 gives 0.85, and offset 2 gives 0.7.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });
        mViewPager.setPageTransformer(compositePageTransformer);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Called repeatedly during a swipe; each call starts a Glide load of the page at
                // the callback's position, so the backdrop follows the swipe.
                Glide.with(getApplicationContext()).asBitmap().load(modelList.get(position)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgBg);

                // Refreshes the star against the favorites list for the page now current.
                if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()), live_kpop_favorites)) {
                    live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
                } else {
                    live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
                }

                Random random = new Random();
                // nextInt(799801) yields 0 to 799800, so codes span 200 to 800000, e.g. 12345
                // gives "12545.jpeg"; a file downloaded before the scroll is then no longer found
                // by name.
                int code = random.nextInt(799801) + 200;
                live_kpop_title = "" + code;
                live_kpop_finaltitle = live_kpop_title + ".jpeg";
                live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);

            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Only logs the selection; page-dependent updates happen in onPageScrolled.
                Log.e("Selected_Page", String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Converting to a HashSet collapses duplicates and drops list order; a fresh set is passed to
     * putStringSet on each call, and apply writes it asynchronously.
     */
    private void storeFavorites(ArrayList<String> favorites) {
        SharedPreferences.Editor editSharedPreferences = live_kpop_shared.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(favorites);
        editSharedPreferences.putStringSet("DATE_LIST", set);
        editSharedPreferences.apply();

        Log.d("storesharedPreferences", "" + set);
    }

    /**
     * Lookup by equals over the whole list, so a URL counts as a favorite only on an exact string
     * match.
     */
    private boolean live_kpop_containsString(String string, ArrayList<String> arrayList) {
        return arrayList.contains(string);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Queues the download and returns at once; the file appears in the public Downloads folder
     * under fileName when DownloadManager finishes. It may use Wi-Fi or mobile data, and a
     * notification stays visible after completion.
     */
    public void live_kpop_downloadFile(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Share With Your Friends");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    public void live_kpop_shareIntent(File file) {
        // The authority is the package name plus ".provider"; FileProvider throws
        // IllegalArgumentException if no provider with that authority covers the file's path.
        Uri path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
        intent.putExtra(Intent.EXTRA_STREAM, path);
        // The chooser lets the user pick the target app each time instead of a remembered default.
        startActivity(Intent.createChooser(intent, "Choose sharing method"));

    }

    private void loadNativeAd() {
        // The ad unit id comes from a string resource; the template view is made visible only when
        // an ad has loaded.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.appnativebanner))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                        TemplateView template = findViewById(R.id.live_kpop_my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void live_kpop_setWallpaper() {
        String fileName = live_kpop_finaltitle.replace(":", "_");
        String path = "storage/emulated/0/Download/" + fileName;
        File file = new File(path);
        // Found only if a download under the current name has completed; otherwise this tap queues
        // one and a later tap applies it.
        if (file.exists()) {
            // ACTION_ATTACH_DATA lets the user pick an app to use the image, such as a wallpaper
            // setter; the read grant lets that app open the content URI.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/jpeg");
            startActivity(Intent.createChooser(intent, "Set As Wallpaper"));
        } else {
            live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()), live_kpop_finaltitle);
            Toast.makeText(this, "Downloading Photo", Toast.LENGTH_SHORT).show();
        }
    }
}
