package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the app as the system would: starts the activities it asks for and lets time pass. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the activity an intent names, as the system does for startActivity. */
    public static Activity start(Intent intent) {
        Activity activity = open(intent).get();
        idle(0);
        return activity;
    }

    /** Creates, starts and resumes the activity an intent names. */
    private static ActivityController<? extends Activity> open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a screen, once opened and closed, is let go: nothing that it started still holds it. */
    public static boolean letGoOnClose(Intent intent) {
        WeakReference<Activity> closed = openAndClose(intent);
        for (int i = 0; i < 5 && closed.get() != null; i++) {
            System.gc();
            idle(10);
        }
        return closed.get() == null;
    }

    private static WeakReference<Activity> openAndClose(Intent intent) {
        ActivityController<? extends Activity> screen = open(intent);
        idle(100);
        screen.pause().stop().destroy();
        idle(100);
        return new WeakReference<>(screen.get());
    }

    public static Activity start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity that the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of an activity's tab of the given type. */
    public static View tab(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Starts the next activity that the app asked for, failing if it asked for none. */
    public static Activity follow() {
        Intent next = nextStarted();
        if (next == null) throw new AssertionError("no activity was started");
        return start(next);
    }

    /** Lets the main looper run everything due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets the host up as a device is when the app's process starts: external storage where a
     * device has it (apps run from "/" there, so its relative path is "storage/emulated/0"), and
     * the manifest's content providers installed.
     */
    public static void startDevice() throws Exception {
        Path external = Paths.get("storage/emulated/0").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Empties the database stand-in, whose data outlives a test as a server's would. */
    public static void clearDatabase() {
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle(0);
    }

    /** Adds a wallpaper record as the admin screen writes it. */
    public static void addWallpaper(String title, String url, String category, String trending) {
        Map<String, String> record = new HashMap<>();
        record.put("title", title);
        record.put("video", url);
        record.put("category", category);
        record.put("trending", trending);
        FirebaseDatabase.getInstance().getReference("wallpapers").push().setValue(record);
        idle(0);
    }

    /** Adds a category record as the admin screen writes it. */
    public static void addCategory(String name, String url) {
        Map<String, String> record = new HashMap<>();
        record.put("Name", name);
        record.put("Image", url);
        FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories").push().setValue(record);
        idle(0);
    }

    /** Taps the item at a position of a list. */
    public static void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
