/*
 * Exercises the user-facing screens under Robolectric: each test writes wallpaper and category
 * records, starts a screen through AppDriver, taps views, and then checks the screens, texts,
 * preferences, downloads and intents that follow. Screens are never chained on their own; a test
 * takes the pending intent with nextStarted or follow, so it can inspect the extras before it
 * starts the next screen. setUp runs before every test and gives each one storage, providers and
 * an empty database. Shared preferences, the shadow download manager and chooser intents show the
 * effects that a person would see only outside the app.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper;

import static com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_LiveWallpapers.live_kpop_VideoLiveWallpaper;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_SplashScreen;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.After_Splash;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.FavoriteFullScreenActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_CategoryDetails;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_FullScreenActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_MainActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_privacy_policy;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab2;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab3;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab4;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_model.live_kpop_Video_detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The user side, screen by screen, as a person taps through it. */
@RunWith(RobolectricTestRunner.class)
public class UserSideTest {
    /**
     * Three distinct image addresses, so favourites and download requests can be told apart by
     * URL; one test reuses URL_C for two records that differ only in category.
     */
    private static final String URL_A = "https://wallpapers.invalid/a.jpg";
    private static final String URL_B = "https://wallpapers.invalid/b.jpg";
    private static final String URL_C = "https://wallpapers.invalid/c.jpg";
    /**
     * The application context, set in setUp before any test builds intents or reads preferences
     * with it.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // startDevice comes first, so external storage and the manifest's providers are in place
        // before the database is emptied and any screen starts.
        app = RuntimeEnvironment.getApplication();
        startDevice();
        // Emptied before every test, because records written by an earlier test would otherwise
        // still be listed.
        clearDatabase();
    }

    /**
     * Switches the main pager to a page and idles 100 ms so that page's fragment exists for tab()
     * to find; index 2 reaches Tab3 and 3 reaches Tab4. It returns main so it can be nested, as in
     * tab(showTab(main, 2), ...).
     */
    private static Activity showTab(Activity main, int index) {
        ((ViewPager) main.findViewById(R.id.live_kpop_viewpager)).setCurrentItem(index);
        idle(100);
        return main;
    }

    /**
     * Builds the same extras the list screens send: the list in "BUNDLE" under "ARRAYLIST", the
     * start position, and the title at that position. A position outside items throws while
     * reading the title.
     */
    private Intent fullScreenIntent(int position, live_kpop_Video_detail... items) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", new ArrayList<>(Arrays.asList(items)));
        return new Intent(app, live_kpop_FullScreenActivity.class).putExtra("BUNDLE", bundle).putExtra("position", position)
                .putExtra("title_key", items[position].getTitle());
    }

    /** The records as Tab1 hands them to the pager: read back through the database stand-in. */
    private live_kpop_Video_detail[] wallpapersShown(Activity main) {
        RecyclerView list = tab(main, live_kpop_Tab1.class).findViewById(R.id.wallpaper_list);
        // Tapping item 0 makes Tab1 send its whole list, so the records come back with exactly the
        // fields the app fills in.
        tapItem(list, 0);
        // nextStarted removes the intent, so a later nextStarted in the same test does not see
        // this tap; the activity itself is never started.
        List<?> shown = (List<?>) nextStarted().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        return shown.toArray(new live_kpop_Video_detail[0]);
    }

    private Set<String> favourites() {
        // Favourites are the URL set under DATE_LIST; when the key is absent the empty set is
        // returned, so "none stored" and "all removed" both read as empty.
        return app.getSharedPreferences("App_settings", Context.MODE_PRIVATE).getStringSet("DATE_LIST", Collections.emptySet());
    }

    @Test
    public void splashOpensAfterSplashAfterItsDelay() {
        Activity splash = start(live_kpop_SplashScreen.class);
        // start already idled 0 ms; after 3400 ms more nothing has started, and after 3500 ms
        // After_Splash has, so the delay lies between those two.
        idle(3400);
        assertNull(nextStarted());
        idle(100);
        assertEquals(After_Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterSplashStartsTheMainScreenAndOpensItsLinks() {
        Activity screen = start(After_Splash.class);
        assertEquals(View.GONE, screen.findViewById(R.id.video_my_template).getVisibility());
        int[] buttons = {R.id.bts_sticker, R.id.football_wall, R.id.video_wall};
        int[] links = {R.string.bts_sticker, R.string.football_wall, R.string.video_wall};
        // Each click's intent is taken off the queue before the next click, so every check sees
        // only the link its own button opened.
        for (int i = 0; i < buttons.length; i++) {
            click(screen, buttons[i]);
            Intent link = nextStarted();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(screen.getString(links[i])), link.getData());
        }
        click(screen, R.id.btn_start);
        // Nothing starts on the click itself; the main screen follows only after up to a second of
        // idling, and the screen then finishes.
        assertNull(nextStarted());
        idle(1000);
        assertEquals(live_kpop_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnAfterSplashOpensTheExitScreenWhichLeavesOrStays() {
        // Back opens the exit screen; "no" returns to After_Splash and closes the exit screen.
        start(After_Splash.class).onBackPressed();
        Activity exit = follow();
        assertTrue(exit instanceof live_kpopExit);
        click(exit, R.id.live_kpop_exit_no);
        assertEquals(After_Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A fresh exit screen is started because the first is already finishing; "yes" closes it
        // and starts nothing.
        Activity again = start(live_kpopExit.class);
        click(again, R.id.live_kpop_exit_yes);
        assertTrue(again.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void mainScreenTabsShowTheDatabaseAndFollowItsChanges() {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        addCategory("Jimin", "https://wallpapers.invalid/jimin.png");
        addWallpaper("A", URL_A, "Jin", "1");
        addWallpaper("B", URL_B, "Jimin", "0");
        Activity main = start(live_kpop_MainActivity.class);
        idle(100);
        // Wallpapers show newest first (B was added after A), while categories keep the order they
        // were added in.
        assertEquals(Arrays.asList("B", "A"), visibleTexts(tab(main, live_kpop_Tab1.class)));
        assertEquals(Arrays.asList("Jin", "Jimin"), visibleTexts(tab(main, live_kpop_Tab2.class)));

        // A new record shows once, newest first, and no record shows twice.
        addWallpaper("C", URL_C, "Jin", "1");
        idle(100);
        // C appears once at the top, so the list is not rebuilt with duplicates when the database
        // reports a change.
        assertEquals(Arrays.asList("C", "B", "A"), visibleTexts(tab(main, live_kpop_Tab1.class)));
        // Trending shows only the records marked "1".
        assertEquals(Arrays.asList("C", "A"), visibleTexts(tab(showTab(main, 2), live_kpop_Tab3.class)));
    }

    @Test
    public void tappingAWallpaperOpensThePagerAtIt() {
        addWallpaper("A", URL_A, "Jin", "1");
        addWallpaper("B", URL_B, "Jin", "1");
        Activity main = start(live_kpop_MainActivity.class);
        idle(100);
        // Tab1 lists B then A, so position 1 is A; the intent carries position 1 and title A, and
        // the pager opens on page 1.
        tapItem(tab(main, live_kpop_Tab1.class).findViewById(R.id.wallpaper_list), 1);
        Intent open = nextStarted();
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("A", open.getStringExtra("title_key"));
        Activity full = start(open);
        assertEquals(1, ((ViewPager2) full.findViewById(R.id.viewPagerMain)).getCurrentItem());
    }

    @Test
    public void categoryTapShowsThatCategoryNewestFirstAndOpensThePager() {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        addWallpaper("A", URL_A, "Jin", "0");
        addWallpaper("B", URL_B, "Jimin", "0");
        addWallpaper("C", URL_C, "Jin", "0");
        addWallpaper("D", URL_C, "Jinny", "0");
        Activity main = start(live_kpop_MainActivity.class);
        idle(100);
        // Only "Jin" matches exactly; "Jimin" and "Jinny" are left out, so the list is C then A,
        // newest first.
        tapItem(tab(main, live_kpop_Tab2.class).findViewById(R.id.live_kpop_vertical_recyclerview), 0);
        Activity details = follow();
        idle(100);
        RecyclerView list = details.findViewById(R.id.single_cat_list);
        assertEquals(Arrays.asList("C", "A"), visibleTexts(list));

        // Position 1 is A; the pager opens there and the category screen finishes as it hands
        // over.
        tapItem(list, 1);
        Intent open = nextStarted();
        assertEquals(live_kpop_FullScreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(details.isFinishing());
        Activity full = start(open);
        assertEquals(1, ((ViewPager2) full.findViewById(R.id.viewPagerMain)).getCurrentItem());
    }

    @Test
    public void closedCategoryScreenStopsListeningToTheDatabase() {
        addWallpaper("A", URL_A, "Jin", "0");
        // The screen is opened and destroyed, then collected within five garbage-collection rounds
        // only if no database listener it registered still holds it.
        assertTrue(letGoOnClose(new Intent(app, live_kpop_CategoryDetails.class).putExtra("cat_key", "Jin")));
    }

    @Test
    public void starTogglesAFavouriteThatTheFavouritesTabAndPagerShow() {
        addWallpaper("A", URL_A, "Jin", "0");
        addWallpaper("B", URL_B, "Jin", "0");
        // Tab1 hands over [B, A], newest first, so position 1 below is A and the star must store
        // URL_A.
        live_kpop_Video_detail[] shown = wallpapersShown(start(live_kpop_MainActivity.class));
        Activity full = start(fullScreenIntent(1, shown));
        ImageView star = full.findViewById(R.id.live_kpop_favorite_ic);
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(full, R.id.live_kpop_favorite_ic);
        assertEquals(Collections.singleton(URL_A), favourites());
        // The drawable's resource id shows the star swapped from outline to filled once the URL is
        // stored.
        assertEquals(R.drawable.ic_star_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Page 3 is the favourites tab; a fresh main screen is started so it reads the stored set.
        Activity main = showTab(start(live_kpop_MainActivity.class), 3);
        tapItem(tab(main, live_kpop_Tab4.class).findViewById(R.id.wallpaper_list), 0);
        Intent open = nextStarted();
        // The favourites tab passes plain URLs under ARRAYLISTSTRING rather than whole records,
        // and its pager starts with a filled star because the URL is stored.
        assertEquals(Collections.singletonList(URL_A), open.getStringArrayListExtra("ARRAYLISTSTRING"));
        Activity favourite = start(open);
        assertTrue(favourite instanceof FavoriteFullScreenActivity);
        ImageView favouriteStar = favourite.findViewById(R.id.live_kpop_favorite_ic);
        assertEquals(R.drawable.ic_star_black_24dp, shadowOf(favouriteStar.getDrawable()).getCreatedFromResId());
        click(favourite, R.id.live_kpop_favorite_ic);
        // Tapping the star in the favourites pager removes the URL, leaving the set empty.
        assertTrue(favourites().isEmpty());
    }

    /**
     * Until the shown page's image is in Downloads, repost, share and set-as-wallpaper each only
     * download it once; when it is there they hand it on as the app's content.
     */
    private void handsOnOnlyWhatIsDownloaded(Activity full) throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE));
        // Counts requests made before this helper, such as the download click in the calling test,
        // so the asserts below add only the three buttons' requests.
        int before = downloads.getRequestCount();
        int[] buttons = {R.id.live_kpop_repost, R.id.live_kpop_share_ic, R.id.live_kpop_setWallpaper};
        for (int button : buttons) {
            click(full, button);
            assertNull(nextStarted());
            assertEquals("Downloading Photo", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before + buttons.length, downloads.getRequestCount());
        List<File> files = new ArrayList<>();
        // Every request, including earlier ones, is checked, so no destination file exists before
        // the empty files below are created.
        for (int i = 0; i < downloads.getRequestCount(); i++) {
            files.add(new File(shadowOf(downloads.getRequest(i)).getDestination().getPath()));
            // Nothing stands where the download is to be written.
            assertFalse(files.get(i).exists());
        }
        try {
            // Empty files at the download destinations make each image count as downloaded for the
            // second round of clicks.
            for (File file : files) file.createNewFile();
            for (int button : buttons) {
                click(full, button);
                // Each button now opens a chooser; the wrapped intent is ATTACH_DATA with the URI
                // as data for the wallpaper button, or SEND with the URI in EXTRA_STREAM for
                // repost and share.
                Intent chosen = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(button == R.id.live_kpop_setWallpaper ? Intent.ACTION_ATTACH_DATA : Intent.ACTION_SEND, chosen.getAction());
                Uri uri = button == R.id.live_kpop_setWallpaper ? chosen.getData() : chosen.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
                assertTrue(chosen.getType().startsWith("image/"));
            }
            // The count is unchanged, so a downloaded image is handed on without a new download.
            assertEquals(before + buttons.length, downloads.getRequestCount());
        } finally {
            // The files are deleted even when an assert fails, so later tests and later runs find
            // no file at those paths.
            for (File file : files) file.delete();
        }
    }

    @Test
    public void downloadShareRepostAndSetAsWallpaperActOnTheShownPage() throws Exception {
        addWallpaper("BTS:Images-001", URL_A, "Jin", "0");
        Activity full = start(fullScreenIntent(0, wallpapersShown(start(live_kpop_MainActivity.class))));

        click(full, R.id.live_kpop_download_ic);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(URL_A), shadowOf(request).getUri());
        // The record's title becomes the file name, with a .jpeg extension, under the Download
        // folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/BTS:Images-001.jpeg"));
        // The helper starts from one request here, so four requests in all are checked for
        // destination files.
        handsOnOnlyWhatIsDownloaded(full);
    }

    @Test
    public void favouritesPagerHandsOnOnlyWhatIsDownloaded() throws Exception {
        // The favourites pager is opened directly with one URL and no earlier request, so the
        // helper starts from zero.
        Activity favourite = start(new Intent(app, FavoriteFullScreenActivity.class).putExtra("title_key", "Fav")
                .putStringArrayListExtra("ARRAYLISTSTRING", new ArrayList<>(Collections.singletonList(URL_A))));
        handsOnOnlyWhatIsDownloaded(favourite);
    }

    @Test
    public void okHidesTheSwipeHint() {
        addWallpaper("A", URL_A, "Jin", "0");
        Activity full = start(fullScreenIntent(0, wallpapersShown(start(live_kpop_MainActivity.class))));
        assertEquals(View.VISIBLE, full.findViewById(R.id.siwpetext).getVisibility());
        click(full, R.id.okid);
        // OK hides the hint's animation, its button and its text.
        for (int id : new int[] {R.id.animationView, R.id.okid, R.id.siwpetext}) {
            assertEquals(View.GONE, full.findViewById(id).getVisibility());
        }
    }

    @Test
    public void menuReachesThePrivacyPolicyWhoseArrowReturns() {
        Activity main = start(live_kpop_MainActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.live_kpop_menu_privacy));
        Activity privacy = follow();
        assertTrue(privacy instanceof live_kpop_privacy_policy);
        Toolbar toolbar = privacy.findViewById(R.id.privacy_toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so each such child is clicked;
        // tapping it starts the main screen and finishes the privacy screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(live_kpop_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void bootBroadcastStartsTheLiveWallpaper() {
        // The broadcast is limited to this package, and idle(0) delivers it, so the receiver's
        // service start can be read next.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(live_kpop_VideoLiveWallpaper.class.getName(), service.getComponent().getClassName());
    }
}
