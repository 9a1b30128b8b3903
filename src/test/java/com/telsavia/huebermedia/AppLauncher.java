/*
 * Runs the app end to end on the JVM under Robolectric. It brings up the book server and the
 * startup initializers, then builds DashboardActivity through its full start lifecycle. It blocks
 * until both the catalogue index file exists and the home WebView has loaded a URL. Only then does
 * it switch tabs and draw the window into PNG files, which needs the native graphics mode set on
 * the class.
 */
package com.telsavia.huebermedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import androidx.startup.InitializationProvider;

import com.google.android.material.navigation.NavigationBarView;
import com.telsavia.huebermedia.dashboard.DashboardActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (scripts/start.sh): starts the stand-in book server, launches DashboardActivity as the launcher
 * does under Robolectric, its host here, waits for the catalogue and the home page, and saves a screenshot of each
 * bottom tab under target/screenshots. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in book server at " + StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.validatedNetwork(app);
        // Runs the androidx.startup initializers declared in the manifest under this authority, as
        // a real process start would, before the activity is created.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telsavia.huebermedia.androidx-startup");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DashboardActivity.class);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        // The first view with this id at launch is taken as the home page WebView, the one the
        // wait below watches.
        WebView home = activity.findViewById(R.id.webView);
        TestSupport.waitFor(() -> new File(app.getFilesDir(), "root/allBooks/index.json").exists()
                && shadowOf(home).getLastLoadedUrl() != null);
        System.out.println("Catalogue: " + new File(app.getFilesDir(), "root/allBooks/index.json"));
        System.out.println("Home page: " + shadowOf(home).getLastLoadedUrl());

        NavigationBarView tabs = activity.findViewById(R.id.nav_view);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        int[] ids = {R.id.navigation_home, R.id.navigation_my_book, R.id.navigation_info};
        String[] names = {"home", "my-books", "info"};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            TestSupport.waitFor(() -> true);
            View root = activity.getWindow().getDecorView();
            // The @Config screen of 360x640 dp at xhdpi, 2 px per dp, is 720x1280 px, and the
            // bitmap takes the decor view's own size after layout.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
                // stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}
