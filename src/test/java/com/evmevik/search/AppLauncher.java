/*
 * Runs the app the way a launcher would and keeps a picture of its first screen: it finds the
 * launcher activity through the package manager rather than naming it, starts it through a full
 * Robolectric lifecycle, lets queued main-thread work run, and draws the decor view into a PNG.
 */
package com.evmevik.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the manifest's launcher activity in Robolectric
 * as a launcher does and saves a picture of its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher entry; when the package declares none it throws
        // IndexOutOfBoundsException.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Waiting here lets the application's start thread finish, so the screen starts with a
        // ready database and an empty tab list.
        AppDriver.awaitStart();
        launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        // Advances the paused main looper by 1.5 s of virtual time so that posts delayed up to
        // then run before the capture.
        AppDriver.idleFor(1500);
        View screen = activity.getWindow().getDecorView();
        // The window must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + entry.activityInfo.name + "; its screen is in " + file);
    }
}
