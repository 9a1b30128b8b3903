package com.telsavia.huebermedia.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.TestSupport;
import com.telsavia.huebermedia.utils.SharedPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
    }

    private ActivityController<DashboardActivity> launch(Uri data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, DashboardActivity.class).setData(data);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup();
    }

    @Test
    public void launchCreatesIndexDownloadsCatalogueAndShowsHomePage() throws Exception {
        ActivityController<DashboardActivity> controller = launch(null);
        File index = new File(app.getFilesDir(), "root/myBooks/index-my-books.json");
        assertEquals("{}", new String(Files.readAllBytes(index.toPath())));
        assertEquals("prod", SharedPrefs.INSTANCE.get(app, "profile", ""));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AllBookData").get();
        assertEquals(1, work.size());
        TestSupport.waitFor(() -> new File(app.getFilesDir(), "root/allBooks/index.json").exists());
        WebView webView = controller.get().findViewById(R.id.webView);
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().endsWith("root/html/home/prod/index." + java.util.Locale.getDefault().getLanguage() + ".html"));
    }

    @Test
    public void launchUriWithIsTestChoosesTestProfile() throws Exception {
        launch(Uri.parse("huebermedia://start?isTest=true"));
        assertEquals("test", SharedPrefs.INSTANCE.get(app, "profile", ""));
    }
}
