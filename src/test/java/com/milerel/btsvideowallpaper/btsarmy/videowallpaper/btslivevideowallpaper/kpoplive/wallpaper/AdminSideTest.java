/*
 * Robolectric tests of the admin screens against the test database and a gallery content provider.
 * Each test seeds records with addWallpaper or addCategory, starts screens, and taps cells,
 * buttons or menu items. It then checks the started intents, the texts shown, and what a value
 * listener reads back from the database. Some tests then open user screens to show that admin
 * writes reach them. Uploads are checked by fetching the stored link and comparing its bytes with
 * the picked image.
 */
package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper;

import static com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.admi_kpop_model.live_kpop_admin_Category_data;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_AddCategory;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_AddWallpapers;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_Category_name;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_Full_screen;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_activ.live_kpop_admin_MainActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_adapt.live_kpop_admin_CategoryAdapter;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm.live_kpop_admin_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_admin.kpop_admi_fragm.live_kpop_admin_Tab2;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_CategoryDetails;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_actvit.live_kpop_MainActivity;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab1;
import com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper.live_kpop_user.live_kpop_fragme.live_kpop_Tab2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The admin side, screen by screen, and what its writes do to the user side. */
@RunWith(RobolectricTestRunner.class)
public class AdminSideTest {
    /**
     * The application context, used for the cache directory and to build intents.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test relies on an empty database: for example, the tests assert that "wallpapers"
        // reads as null before anything is saved.
        startDevice();
        clearDatabase();
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
    }

    /** The texts of one view in each item of a list, in the list's order. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // getChildCount counts only the item views laid out right now, so items outside the
        // visible area are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void tapIn(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null when no holder is laid out at that
        // position, and the chained call then throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle(100);
    }

    /** The data under a path, as a listener of the database receives it. */
    private static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand its snapshot back, since the listener
        // cannot assign to a local variable.
        DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        // This is null if no data callback arrived during idle(0).
        return got[0];
    }

    private static List<String> values(String path, String child) {
        List<String> values = new ArrayList<>();
        // Each child value is cast to String, so fields such as "trending" must be stored as
        // strings ("1", not 1), or the cast throws.
        for (DataSnapshot record : read(path).getChildren()) values.add((String) record.child(child).getValue());
        return values;
    }

    /** An image in the gallery, as the content URI that a pick hands back. */
    private Uri galleryImage(String name, byte[] bytes) throws Exception {
        Files.write(new File(app.getCacheDir(), name).toPath(), bytes);
        return Uri.parse("content://gallery/" + name);
    }

    /** Taps a pick button and answers the gallery request with an image. */
    private static void pick(Activity screen, int button, Uri image) {
        click(screen, button);
        // The pick button must ask for ACTION_GET_CONTENT. The test then answers that request with
        // RESULT_OK and the image URI as data, as a gallery would.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
        idle(0);
    }

    /** A small real PNG of one colour. */
    private static byte[] png(int rgb) throws Exception {
        // Makes a 4 by 4 RGB image with only pixel (0, 0) set to rgb. Different colours therefore
        // give different PNG bytes, and the byte comparisons can tell the uploads apart.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body at the link, so an uploaded file can be compared byte for byte with
        // the image that was picked.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void adminWallpapersTabOpensAnItemAndDeletesByTitle() {
        addWallpaper("T1", "https://wallpapers.invalid/a.jpg", "Jin", "0");
        addWallpaper("T2", "https://wallpapers.invalid/b.jpg", "Jin", "0");
        // This third record reuses the title "T1" under another category, to show that deletion
        // goes by title.
        addWallpaper("T1", "https://wallpapers.invalid/c.jpg", "Jimin", "0");
        Activity admin = start(live_kpop_admin_MainActivity.class);
        idle(100);
        RecyclerView wallpapers = tab(admin, live_kpop_admin_Tab1.class).findViewById(R.id.wallpaper_list);
        assertEquals(Arrays.asList("T1", "T2", "T1"), column(wallpapers, R.id.live_kpop_item_name));

        tapItem(wallpapers, 1);
        Intent open = nextStarted();
        // Tapping row 1 sends that record's link under "key".
        assertEquals("https://wallpapers.invalid/b.jpg", open.getStringExtra("key"));
        Activity full = start(open);
        assertTrue(full instanceof live_kpop_admin_Full_screen);
        assertTrue(visibleTexts(full).contains("T2"));

        // Deleting row 0 removes every record titled T1, including row 2 in the other category.
        // Both the database and the list drop to the one T2 record.
        tapIn(wallpapers, 0, R.id.live_kpop_delete_item);
        assertEquals(Collections.singletonList("T2"), values("wallpapers", "title"));
        assertEquals(Collections.singletonList("T2"), column(wallpapers, R.id.live_kpop_item_name));
    }

    @Test
    public void adminCategoriesTabOpensACategoryAndDeletesItWithItsWallpapers() {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        addCategory("Jimin", "https://wallpapers.invalid/jimin.png");
        addWallpaper("T1", "https://wallpapers.invalid/a.jpg", "Jin", "0");
        addWallpaper("T2", "https://wallpapers.invalid/b.jpg", "Jimin", "0");
        Activity admin = start(live_kpop_admin_MainActivity.class);
        idle(100);
        RecyclerView categories = tab(admin, live_kpop_admin_Tab2.class).findViewById(R.id.live_kpop_vertical_recyclerview);
        assertEquals(Arrays.asList("Jin", "Jimin"), column(categories, R.id.live_kpop_cat_name));

        // Tapping row 1's image opens the admin category screen with that category's name under
        // "cat_key".
        tapIn(categories, 1, R.id.live_kpop_cat_image_thumb);
        Intent open = nextStarted();
        assertEquals(live_kpop_admin_Category_name.class.getName(), open.getComponent().getClassName());
        assertEquals("Jimin", open.getStringExtra("cat_key"));

        // Deleting the first category removes its record and the wallpaper filed under it. The
        // other category and its wallpaper stay.
        tapIn(categories, 0, R.id.live_kpop_delete_category);
        assertEquals(Collections.singletonList("Jimin"), values("WallpapersApp/Categories", "Name"));
        assertEquals(Collections.singletonList("T2"), values("wallpapers", "title"));
    }

    @Test
    public void categoryDeleteTappedBeforeTheWallpapersArriveDeletesNothingYet() {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        addWallpaper("T1", "https://wallpapers.invalid/a.jpg", "Jin", "0");
        Activity admin = start(live_kpop_admin_MainActivity.class);
        live_kpop_admin_Category_data jin = new live_kpop_admin_Category_data();
        jin.setCateName("Jin");
        // The adapter is built directly, with only a categories snapshot and no wallpapers read
        // yet.
        live_kpop_admin_CategoryAdapter adapter = new live_kpop_admin_CategoryAdapter(admin, new ArrayList<>(Collections.singletonList(jin)), read("WallpapersApp/Categories"));
        // The tab's list is passed only as the parent that the cell view is inflated against.
        live_kpop_admin_CategoryAdapter.ViewHolder cell = adapter.createViewHolder(tab(admin, live_kpop_admin_Tab2.class).findViewById(R.id.live_kpop_vertical_recyclerview), 0);
        adapter.bindViewHolder(cell, 0);
        // The first tap comes before the wallpapers have arrived, so the category is still there
        // afterwards. By the second tap they have arrived, and both the category and its wallpaper
        // are deleted.
        cell.itemView.findViewById(R.id.live_kpop_delete_category).performClick();
        assertEquals(Collections.singletonList("Jin"), values("WallpapersApp/Categories", "Name"));
        cell.itemView.findViewById(R.id.live_kpop_delete_category).performClick();
        assertNull(read("WallpapersApp/Categories").getValue());
        assertNull(read("wallpapers").getValue());
    }

    @Test
    public void closedAdminMainScreenStopsListeningToTheDatabase() {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        addWallpaper("T1", "https://wallpapers.invalid/a.jpg", "Jin", "0");
        // The seeded category and wallpaper give the admin screen data to listen to before it is
        // closed.
        assertTrue(letGoOnClose(new Intent(app, live_kpop_admin_MainActivity.class)));
    }

    @Test
    public void adminMenuOpensAddCategoryAndAddWallpapers() {
        Activity admin = start(live_kpop_admin_MainActivity.class);
        // clickMenuItem returns what onOptionsItemSelected returned, which is true for both
        // handled items.
        assertTrue(shadowOf(admin).clickMenuItem(R.id.live_kpop_menu_add_category));
        assertEquals(live_kpop_AddCategory.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shadowOf(admin).clickMenuItem(R.id.live_kpop_menu_add_wallpapers));
        assertEquals(live_kpop_admin_AddWallpapers.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addCategoryStoresThePickedImageAndRecordsItForTheUserSide() throws Exception {
        byte[] image = png(0xff0000);
        Activity add = start(live_kpop_AddCategory.class);
        ((EditText) add.findViewById(R.id.live_kpop_category_title_text)).setText("Jin");
        pick(add, R.id.cat_image_select, galleryImage("jin.png", image));
        // The preview view becomes visible once an image has been picked.
        assertEquals(View.VISIBLE, add.findViewById(R.id.live_kpop_selectedImage).getVisibility());
        click(add, R.id.live_kpop_add_category_button);

        assertEquals(Collections.singletonList("Jin"), values("WallpapersApp/Categories", "Name"));
        String link = values("WallpapersApp/Categories", "Image").get(0);
        // The stored file is named after the category with ".png" added, under the
        // WallpapersApp/Categories path.
        assertTrue(link, link.endsWith("/WallpapersApp/Categories/Jin.png"));
        assertArrayEquals(image, fetch(link));
        // A successful save closes the add screen.
        assertTrue(add.isFinishing());

        Activity admin = start(live_kpop_admin_MainActivity.class);
        idle(100);
        // The new category shows both in the admin categories tab and in the user categories tab.
        assertEquals(Collections.singletonList("Jin"), column(tab(admin, live_kpop_admin_Tab2.class).findViewById(R.id.live_kpop_vertical_recyclerview), R.id.live_kpop_cat_name));
        Activity main = start(live_kpop_MainActivity.class);
        idle(100);
        assertEquals(Collections.singletonList("Jin"), visibleTexts(tab(main, live_kpop_Tab2.class)));
    }

    @Test
    public void addCategoryWithoutAReadableImageSaysSoAndRecordsNothing() throws Exception {
        Activity add = start(live_kpop_AddCategory.class);
        ((EditText) add.findViewById(R.id.live_kpop_category_title_text)).setText("Jin");
        click(add, R.id.live_kpop_add_category_button);
        // With no image picked, the screen says so in a toast and does not leave the progress
        // dialog showing.
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The picked image is gone from the gallery by the time it is uploaded.
        pick(add, R.id.cat_image_select, galleryImage("gone.png", png(0xff0000)));
        assertTrue(new File(app.getCacheDir(), "gone.png").delete());
        click(add, R.id.live_kpop_add_category_button);
        // The failed upload ends in a toast beginning "Upload Failed". No category is recorded,
        // and the screen stays open so the admin can retry.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upload Failed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(read("WallpapersApp/Categories").getValue());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addWallpapersUploadsEachPickedImageIntoTheChosenCategory() throws Exception {
        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        byte[] first = png(0x00ff00);
        byte[] second = png(0x0000ff);
        Activity add = start(live_kpop_admin_AddWallpapers.class);
        // The title is prefilled with a counter that ends in 001.
        assertEquals("BTS:Images-001", ((EditText) add.findViewById(R.id.live_kpop_title_id)).getText().toString());
        // The spinner lists the saved categories, and the only one is selected.
        assertEquals("Jin", ((Spinner) add.findViewById(R.id.live_kpop_spinner1)).getSelectedItem());
        pick(add, R.id.live_kpop_video_id, galleryImage("first.jpg", first));
        pick(add, R.id.live_kpop_video_id, galleryImage("second.jpg", second));
        ((CheckBox) add.findViewById(R.id.live_kpop_trending_id)).setChecked(true);
        click(add, R.id.live_kpop_submit_id);

        // Each picked image becomes its own record with the same title, category and trending
        // value.
        assertEquals(Arrays.asList("BTS:Images-001", "BTS:Images-001"), values("wallpapers", "title"));
        assertEquals(Arrays.asList("Jin", "Jin"), values("wallpapers", "category"));
        assertEquals(Arrays.asList("1", "1"), values("wallpapers", "trending"));
        List<String> links = values("wallpapers", "video");
        // The picks are reversed after each one, so the second picked uploads first.
        assertArrayEquals(second, fetch(links.get(0)));
        assertArrayEquals(first, fetch(links.get(1)));

        Activity admin = start(live_kpop_admin_MainActivity.class);
        idle(100);
        // The two new records show in the admin wallpapers tab, in the user wallpapers tab and in
        // that category's detail screen.
        assertEquals(2, ((RecyclerView) tab(admin, live_kpop_admin_Tab1.class).findViewById(R.id.wallpaper_list)).getAdapter().getItemCount());
        Activity main = start(live_kpop_MainActivity.class);
        idle(100);
        assertEquals(2, ((RecyclerView) tab(main, live_kpop_Tab1.class).findViewById(R.id.wallpaper_list)).getAdapter().getItemCount());
        Activity category = start(new Intent(app, live_kpop_CategoryDetails.class).putExtra("cat_key", "Jin"));
        idle(100);
        assertEquals(2, ((RecyclerView) category.findViewById(R.id.single_cat_list)).getAdapter().getItemCount());

        Activity again = start(live_kpop_admin_AddWallpapers.class);
        // The counter moved from 001 to 002 after one submit of two images, so it rises once per
        // submit, not once per image.
        assertEquals("BTS:Images-002", ((EditText) again.findViewById(R.id.live_kpop_title_id)).getText().toString());
    }

    @Test
    public void addWallpapersWaitsForACategoryAndSendsEachPickOnce() throws Exception {
        Activity add = start(live_kpop_admin_AddWallpapers.class);
        pick(add, R.id.live_kpop_video_id, galleryImage("first.jpg", png(0x00ff00)));
        click(add, R.id.live_kpop_submit_id);
        // With no category saved, submitting is refused with a toast, the dialog is not left
        // showing, and nothing is written.
        assertEquals("Add a category first", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(read("wallpapers").getValue());

        addCategory("Jin", "https://wallpapers.invalid/jin.png");
        // Once a category exists, this click sends the pick still waiting from before. The next
        // click sends only the second pick, so the total is 2, not 3.
        click(add, R.id.live_kpop_submit_id);
        pick(add, R.id.live_kpop_video_id, galleryImage("second.jpg", png(0x0000ff)));
        click(add, R.id.live_kpop_submit_id);
        assertEquals(2, values("wallpapers", "video").size());
    }

    @Test
    public void adminCategoryListShowsItsWallpapersAndOpensThem() {
        addWallpaper("T1", "https://wallpapers.invalid/a.jpg", "Jin", "0");
        addWallpaper("T2", "https://wallpapers.invalid/b.jpg", "Jimin", "0");
        // The third category's name begins with the first one's name, so showing only T1 proves
        // the match is exact, not a prefix match.
        addWallpaper("T3", "https://wallpapers.invalid/c.jpg", "Jinny", "0");
        Activity category = start(new Intent(app, live_kpop_admin_Category_name.class).putExtra("cat_key", "Jin"));
        idle(100);
        RecyclerView wallpapers = category.findViewById(R.id.single_cat_list);
        assertEquals(Collections.singletonList("T1"), column(wallpapers, R.id.live_kpop_item_name));

        click(category, R.id.live_kpop_addImagesInner);
        // The add button on the category screen opens the add-wallpapers screen.
        assertEquals(live_kpop_admin_AddWallpapers.class.getName(), nextStarted().getComponent().getClassName());

        tapItem(wallpapers, 0);
        Intent open = nextStarted();
        assertEquals(live_kpop_admin_Full_screen.class.getName(), open.getComponent().getClassName());
        assertEquals("https://wallpapers.invalid/a.jpg", open.getStringExtra("key"));
        // The tap sends the link under "key" and the title under "title_key", and the category
        // screen finishes as it opens the full view.
        assertEquals("T1", open.getStringExtra("title_key"));
        assertTrue(category.isFinishing());
    }
}
