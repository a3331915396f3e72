package com.milerel.btsvideowallpaper.btsarmy.videowallpaper.btslivevideowallpaper.kpoplive.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as a home screen would: each MAIN/LAUNCHER entry that the package manager lists
 * is launched, the splash delay passes, and the screen reached is printed with its texts.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.startDevice();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(home, 0);
        for (ResolveInfo entry : entries) {
            Intent launch = new Intent(home).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity screen = AppDriver.start(launch);
            System.out.println("Launcher entry: " + entry.activityInfo.name);
            AppDriver.idle(3500);
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) screen = AppDriver.follow();
            System.out.println("  screen reached: " + screen.getClass().getSimpleName());
            System.out.println("  texts: " + AppDriver.visibleTexts(screen));
        }
    }
}
