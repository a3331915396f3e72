/*
 * Shows a swipeable full-screen pager over a list of wallpaper items and offers favorite,
 * download, share and set-as-wallpaper actions for the page in view. onCreate reads the list and
 * start index from the launching intent and wires the buttons, then a page callback keeps the
 * background image, favorite star and target file name in step with the swipe. Downloads go
 * through the system DownloadManager into the public Downloads folder under the current title plus
 * ".jpeg". Share, repost and set-wallpaper look for that file first and enqueue a download when it
 * is missing, so a later tap acts on the finished file. Favorites live in a list mirrored into the
 * "App_settings" preferences as a string set.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit;

import android.app.DownloadManager;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.R;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpopAdsUtils;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_adapte.ViewPagerAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;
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
import java.util.Set;

public class live_kpop_FullScreenActivity extends AppCompatActivity {

    public static final String live_kpop_URL_KEY = "key";
    /**
     * Intent extra holding the title that the download file name is built from.
     */
    public static final String live_kpop_TITLE_KEY = "title_key";
    MediaController live_kpop_mediaController;
    ProgressBar live_kpop_video_loading;
    ImageView live_kpop_setwallpaper;
    ImageView live_kpop_downloadBtn;
    ImageView live_kpop_shareBtn;
    ImageView live_kpop_favorite_ic;
    ImageView live_kpop_repost;
    SharedPreferences live_kpop_shared;
    String live_kpop_title, live_kpop_finaltitle;
    /**
     * Expected download location for the page in view; rebuilt on every scroll callback so the
     * buttons act on that page.
     */
    File live_kpop_file;
    /**
     * In-memory favorites, each entry an item's getVideo() URL, seeded from the stored DATE_LIST
     * set.
     */
    ArrayList<String> live_kpop_favorites;
    LottieAnimationView lottieAnimationView;
    TextView siwpetext;
    private AppCompatButton okid;
    ViewPager2 mViewPager;
    ViewPagerAdapter mViewPagerAdapter;
    ArrayList<live_kpop_Video_detail> modelList;
    int pos1;
    /**
     * Start index from the "position" extra; stays -1 only until onCreate reads it, and defaults
     * to 0 when the extra is absent.
     */
    private int position = -1;
    Bitmap img_bitmap;
    ImageView imgBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_kpop_full_screen);

        lottieAnimationView = findViewById(R.id.animationView);
        okid = findViewById(R.id.okid);
        siwpetext = findViewById(R.id.siwpetext);
        imgBg = findViewById(R.id.imgBg);

        // Hides the three views of the swipe hint and stores a marker int in the default
        // preferences.
        okid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lottieAnimationView.setVisibility(View.GONE);
                okid.setVisibility(View.GONE);
                siwpetext.setVisibility(View.GONE);
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(live_kpop_FullScreenActivity.this);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("Name", 55);
                editor.apply();
            }
        });

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);

        // The caller must pass the list as a serializable under "ARRAYLIST" inside a Bundle extra
        // named "BUNDLE"; without that bundle, data is null and the next line throws.
        Bundle data = intent.getBundleExtra("BUNDLE");
        modelList = (ArrayList<live_kpop_Video_detail>) data.getSerializable("ARRAYLIST");

        mViewPager = findViewById(R.id.viewPagerMain);

        mViewPagerAdapter = new ViewPagerAdapter(this, modelList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Index 0 is already the pager's default, so only a later start index needs moving.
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
        live_kpop_shared = getSharedPreferences("App_settings", Context.MODE_PRIVATE);

        live_kpop_favorites = new ArrayList<>();

        live_kpop_title = intent.getStringExtra(live_kpop_TITLE_KEY);
        // For title "Jin" this gives "Jin.jpeg", stored in the public Downloads folder.
        live_kpop_finaltitle = live_kpop_title + ".jpeg";

        live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);

        // The action listeners below are attached only if the starting page has a URL; otherwise
        // the buttons do nothing and a toast appears.
        if (modelList.get(mViewPager.getCurrentItem()).getVideo() != null) {

            live_kpop_repost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the copy already in Downloads, or enqueues a download of the current
                    // page's URL, to be shared on a tap once it is there.
                    if (live_kpop_file.exists()) {
                        Toast.makeText(getApplicationContext(), "Choose Any App", Toast.LENGTH_LONG).show();
                        live_kpop_shareIntent(live_kpop_file);
                    } else {
                        live_kpop_file.getParentFile().mkdirs();
                        live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()).getVideo(), live_kpop_finaltitle);
                        Toast.makeText(getApplicationContext(), "Downloading Photo", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // getStringSet returns null when nothing has been stored yet, and in that case the
            // list stays empty.
            Set<String> savedSet = live_kpop_shared.getStringSet("DATE_LIST", null);

            if (savedSet != null) {
                if (!savedSet.isEmpty()) {
                    live_kpop_favorites.addAll(savedSet);
                }
            }
            if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()).getVideo(), live_kpop_favorites)) {
                live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
            }

            live_kpop_favorite_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the current page's URL: the icon flips first, then the list changes
                    // and the whole set is rewritten.
                    if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()).getVideo(), live_kpop_favorites)) {
                        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
                        live_kpop_favorites.remove(modelList.get(mViewPager.getCurrentItem()).getVideo());
                        storeFavorites(live_kpop_favorites);
                    } else {
                        live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
                        live_kpop_favorites.add(modelList.get(mViewPager.getCurrentItem()).getVideo());
                        storeFavorites(live_kpop_favorites);
                    }
                }
            });

            live_kpop_downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates the Downloads folder if needed before enqueueing. The interstitial
                    // shows right after the request is queued, not when the download completes.
                    live_kpop_file.getParentFile().mkdirs();
                    Toast.makeText(getApplicationContext(), "DOWNLOADING", Toast.LENGTH_LONG).show();
                    live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()).getVideo(), live_kpop_finaltitle);
                    live_kpopAdsUtils.showInterstitial(live_kpop_FullScreenActivity.this);
                }
            });
            live_kpop_setwallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    live_kpop_setWallpaper();
                }
            });

            live_kpop_shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Colons become underscores, so "Live: V.jpeg" turns into "Live_ V.jpeg". The
                    // same name is used both to look for the file and to name the download, so
                    // once the download finishes a second tap shares it.
                    String imgTitle = live_kpop_finaltitle.replace(":", "_");
                    String pathVideo = "storage/emulated/0/Download/" + imgTitle;
                    File photofiles = new File(pathVideo);
                    if (photofiles.exists()) {
                        live_kpop_shareIntent(photofiles);
                    } else {
                        live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()).getVideo(), imgTitle);
                        Toast.makeText(live_kpop_FullScreenActivity.this, "Downloading Photo", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Oops..", Toast.LENGTH_LONG).show();
        }

        loadNativeAd();

        // post runs this on the UI thread after onCreate returns, when the pager already holds its
        // adapter. It loads the start item's image as the background and re-selects position
        // without animation.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(modelList.get(position).getVideo())
                        .listener(new RequestListener<Bitmap>() {
                            // Returning false from both callbacks lets Glide continue its default
                            // handling and set the bitmap or error state on imgBg.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imgBg);
                mViewPager.setCurrentItem(position, false);
            }
        });

        // With clipping off, 80 px side padding lets neighboring pages show beside the centered
        // one. The 140 px bottom padding leaves room below it.
        mViewPager.setClipToPadding(false);
        mViewPager.setClipChildren(false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageTransformer(new MarginPageTransformer(1000));
        mViewPager.setPadding(80, 0, 80, 140);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(20));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Scales by distance from center: position 0 gives r 1 and scale 1.0, position
                // ±0.5 gives 0.925, and position ±1 gives 0.85.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);

            }
        });
        mViewPager.setPageTransformer(compositePageTransformer);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                pos1 = position;

                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(modelList.get(position).getVideo())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imgBg);
                if (live_kpop_containsString(modelList.get(mViewPager.getCurrentItem()).getVideo(), live_kpop_favorites)) {
                    live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
                } else {
                    live_kpop_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
                }
                // Rebuilds the title, file name and file for the scrolled page, so repost, share
                // and set-wallpaper act on it.
                live_kpop_title = modelList.get(position).getTitle();
                live_kpop_finaltitle = live_kpop_title + ".jpeg";
                live_kpop_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), live_kpop_finaltitle);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pos1 = position;
                Log.e("Selected_Page", String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Copies the list into a new HashSet, so duplicate URLs collapse into one entry, and saves it
     * under DATE_LIST with the asynchronous apply().
     */
    private void storeFavorites(ArrayList<String> favorites) {
        SharedPreferences.Editor editor = live_kpop_shared.edit();
        Set<String> set = new HashSet<>();
        set.addAll(favorites);
        editor.putStringSet("DATE_LIST", set);
        editor.apply();
        Log.d("storesharedPreferences", "" + set);
    }

    /**
     * Uses an equals-based lookup, so a URL matches only an identical string.
     */
    private boolean live_kpop_containsString(String url, ArrayList<String> favorites) {
        return favorites.contains(url);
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
     * Enqueues a download of url into public Downloads under title. A notification shows when it
     * completes, and both mobile and Wi-Fi networks are allowed.
     */
    public void live_kpop_downloadFile(String url, String title) {
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title);
            request.setDescription("Share With Your Friends");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (SecurityException throwable) {
            Toast.makeText(this, "Security issues", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException throwable) {
            Toast.makeText(this, "Security issues", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same colon-to-underscore name as the share button, so a file downloaded by either
     * button is found by both.
     */
    public void live_kpop_setWallpaper() {
        String imgTitle = live_kpop_finaltitle.replace(":", "_");
        String pathVideo = "storage/emulated/0/Download/" + imgTitle;
        File photofiles = new File(pathVideo);
        if (photofiles.exists()) {
            // ACTION_ATTACH_DATA offers the JPEG to apps such as the system wallpaper setter. The
            // URI comes from the FileProvider registered as packageName + ".provider", and the
            // read grant lets the receiving app open it.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", photofiles), "image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/jpeg");
            startActivity(Intent.createChooser(intent, "Set As Wallpaper"));
        } else {
            live_kpop_downloadFile(modelList.get(mViewPager.getCurrentItem()).getVideo(), imgTitle);
            Toast.makeText(live_kpop_FullScreenActivity.this, "Downloading Photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the file in a FileProvider content URI and offers it through an ACTION_SEND chooser as
     * an image stream.
     */
    public void live_kpop_shareIntent(File mFile) {
        Uri uriShare = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mFile);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
        share.putExtra(Intent.EXTRA_STREAM, uriShare);
        startActivity(Intent.createChooser(share, "Choose sharing method"));
    }

    private void loadNativeAd() {
        // Requests one native ad for the unit id in R.string.appnativebanner. When an ad arrives,
        // it is placed in the template view with a white background, and the view is made visible.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.appnativebanner)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                TemplateView template = findViewById(R.id.live_kpop_my_template);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
                template.setVisibility(View.VISIBLE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
