/*
 * Robolectric tests that drive DashboardActivity end to end. Each test seeds the app's files with
 * `store` and `entry`: the catalogue under root/allBooks and the index-my-books.json index under
 * root/myBooks. It then launches the activity with `launch`, switches bottom-navigation tabs
 * through `tab`, and inspects WebViews, the my-books RecyclerView, dialogs, toasts and WorkManager
 * state. StubServer.DATA holds the files the server answers with, and tests that move or add files
 * there put them back in finally blocks so the next test sees the same data. The helpers that read
 * views idle the main looper first, so assertions see work the UI has posted.
 */
package com.telsavia.huebermedia.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.StubServer;
import com.telsavia.huebermedia.TestSupport;
import com.telsavia.huebermedia.dashboard.mybook.MyBookAdapter;
import com.telsavia.huebermedia.data.Book;
import com.telsavia.huebermedia.databinding.ItemMyBookBinding;
import com.telsavia.huebermedia.utils.SharedPrefs;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Gson type for a map keyed by book id such as "12_34__prod". It is used to parse both the
     * served catalogue and the app's index.
     */
    private static final Type MAP = new TypeToken<Map<String, Book>>() { }.getType();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The context returned here is used by every test and helper for files, preferences and
        // WorkManager.
        app = TestSupport.setUp();
    }

    private ActivityController<DashboardActivity> launch(Uri data) {
        // Builds the intent a home-screen launch would send, with the optional deep-link Uri as
        // its data; null gives a plain launch.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, DashboardActivity.class).setData(data);
        // setup() moves the activity through create, start, resume and visible before the
        // controller is returned.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup();
    }

    @Test
    public void launchCreatesIndexDownloadsCatalogueAndShowsHomePage() throws Exception {
        ActivityController<DashboardActivity> controller = launch(null);
        File index = new File(app.getFilesDir(), "root/myBooks/index-my-books.json");
        // A first launch with no index writes an empty JSON object as the index.
        assertEquals("{}", new String(Files.readAllBytes(index.toPath())));
        assertEquals("prod", SharedPrefs.INSTANCE.get(app, "profile", ""));
        // The catalogue download is enqueued as unique work named "AllBookData", and exactly one
        // request is expected under that name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AllBookData").get();
        assertEquals(1, work.size());
        // Waits for the catalogue worker to write its index.json into root/allBooks.
        TestSupport.waitFor(() -> new File(app.getFilesDir(), "root/allBooks/index.json").exists());
        WebView webView = controller.get().findViewById(R.id.webView);
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The home URL depends on profile and device language. For example, an English default
        // locale gives a path ending in root/html/home/prod/index.en.html.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().endsWith("root/html/home/prod/index." + java.util.Locale.getDefault().getLanguage() + ".html"));
    }

    @Test
    public void launchUriWithIsTestChoosesTestProfile() throws Exception {
        // A deep link whose query carries isTest=true saves "test" as the profile.
        launch(Uri.parse("huebermedia://start?isTest=true"));
        assertEquals("test", SharedPrefs.INSTANCE.get(app, "profile", ""));
    }

    @Test
    public void tabsShowProfilePagesFreshOnesWithoutReloadAndCachedOnesOn404() throws Exception {
        String lang = Locale.getDefault().getLanguage();
        File homeFile = new File(app.getFilesDir(), "root/html/home/prod/index." + lang + ".html");
        String home = "file://" + homeFile;
        String info = "file://" + new File(app.getFilesDir(), "root/html/info/prod/index." + lang + ".html");
        DashboardActivity first = launch(null).get();
        // Each tab's WebView loads a page from the prod profile folder; this first launch fetches
        // them from the server.
        assertEquals(home, page(first, R.id.navigation_home));
        assertEquals(info, page(first, R.id.navigation_info));
        Path served = StubServer.DATA.resolve("html/prod"), away = StubServer.DATA.resolve("html/prod-away");
        // With the served html folder moved away, page requests get 404 until the finally block
        // moves it back.
        Files.move(served, away);
        try {
            // Younger than a day: shown at once, the server (now answering 404) is not asked
            DashboardActivity fresh = launch(null).get();
            assertEquals(home, shadowOf((WebView) fresh.findViewById(R.id.webView)).getLastLoadedUrl());
            // A day old: reloaded, and the 404 shows the server's message and the cached pages
            assertTrue(homeFile.setLastModified(System.currentTimeMillis() - 86_400_000L - 60_000L));
            DashboardActivity stale = launch(null).get();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No home and info pages for profile isTest=false", ShadowToast.getTextOfLatestToast());
            // Exactly one toast appears, the 404 message, with no generic error toast after it.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(home, page(stale, R.id.navigation_home));
            assertEquals(info, page(stale, R.id.navigation_info));
        } finally {
            Files.move(away, served);
        }
    }

    @Test
    public void failedPageRequestWithoutCachedPagesShowsApiError() throws Exception {
        // A file the stand-in server cannot read (even as root) makes it answer 500
        Path unreadable = StubServer.DATA.resolve("html/prod/home/unreadable.html");
        // The link sits inside the served home folder, and finally deletes it so other tests see
        // that folder unchanged.
        Files.createSymbolicLink(unreadable, Paths.get("/proc/self/mem"));
        try {
            launch(null);
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // With nothing cached to fall back on, the toast is the generic api_error_msg string.
            assertEquals(app.getString(R.string.api_error_msg), ShadowToast.getTextOfLatestToast());
        } finally {
            Files.delete(unreadable);
        }
    }

    @Test
    public void myBooksListsDownloadedBooksAndEditModeDeletesTwo() throws Exception {
        Map<String, Book> books = new LinkedHashMap<>();
        // Three prod ids and one test id, all marked downloaded, so the prod list must filter out
        // 34_56__test.
        for (String id : new String[] {"12_34__prod", "56_78__prod", "90_12__prod", "34_56__test"}) {
            books.put(id, entry(id, true, -1));
        }
        // store writes both files and copies the content file for each of the four downloaded
        // entries.
        store(catalogue(), books);
        DashboardActivity activity = launch(null).get();
        RecyclerView list = myBooks(activity);
        MyBookAdapter adapter = (MyBookAdapter) list.getAdapter();
        // prod lists only __prod books, then the add tile; the catalogue's later date shows the update badge
        assertEquals(List.of("12_34__prod", "56_78__prod", "90_12__prod"), keys(adapter));
        // The add tile follows the three books, at position 3.
        assertTrue(holder(list, 3) instanceof MyBookAdapter.AddBookViewHolder);
        // entry stamps every index copy with today's date, so whether a row shows the update
        // button depends on the catalogue's date for that book.
        assertEquals(View.GONE, row(list, 0).updateBtn.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).updateBtn.getVisibility());
        // Edit menu: action mode without the add tile; check two books and delete them
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // In edit mode the count drops from 4 to 3 because the add tile is hidden.
        assertEquals(3, adapter.getItemCount());
        row(list, 0).checkbox.performClick();
        row(list, 2).checkbox.performClick();
        // The delete action sits in the action-mode bar rather than the options menu, so menuItem
        // searches the decor view for its view.
        menuItem(activity.getWindow().getDecorView(), R.id.action_delete).performClick();
        // Confirms the deletion dialog.
        clickPositive();
        File myBooks = new File(app.getFilesDir(), "root/myBooks");
        // Each checked book loses its profile folder, for example root/myBooks/12_34/prod, and its
        // index key, while the unchecked 56_78 keeps both.
        assertFalse(new File(myBooks, "12_34/prod").exists());
        assertFalse(new File(myBooks, "90_12/prod").exists());
        assertTrue(new File(myBooks, "56_78/prod/book/56_78_content.json").exists());
        Map<String, Book> index = index();
        assertFalse(index.containsKey("12_34__prod") || index.containsKey("90_12__prod"));
        assertTrue(index.containsKey("56_78__prod"));
        assertEquals(List.of("56_78__prod"), keys(adapter));
        // The add tile comes back, right after the single remaining book.
        assertTrue(holder(list, 1) instanceof MyBookAdapter.AddBookViewHolder);
    }

    @Test
    public void downloadProgressReachesRowAndCancelDropsNewBookKeepsUpdatedOne() throws Exception {
        // 8 << 20 is 8,388,608 bytes, the size of the audio file written below.
        int size = 8 << 20;
        Map<String, Book> catalogue = catalogue();
        // The update's size as the catalogue tells it, twice the served archive: progress stays under 90 %
        catalogue.get("56_78__prod").getFiles().getBook().setBytes(2L * size);
        Map<String, Book> books = new LinkedHashMap<>();
        books.put("56_78__prod", entry("56_78__prod", true, -1));
        // With audio autoload on, the update of this downloaded book also fetches its audio
        // folder, which will hold big.wav.
        books.get("56_78__prod").getFiles().getAudio().setAutoload(true);
        // Two running downloads that are not yet downloaded, so store creates no folders for them:
        // 90_12 at 95 % and 12_34 at 40 %.
        books.put("90_12__prod", entry("90_12__prod", false, 95));
        books.put("12_34__prod", entry("12_34__prod", false, 40));
        store(catalogue, books);
        // Registers the files directory with 1,000,000 blocks, all of them free and available.
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 1_000_000, 1_000_000);
        byte[] noise = new byte[size];
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(noise);
        Path big = StubServer.DATA.resolve("books/56_78/audio/big.wav");
        Files.write(big, noise);
        try {
            // Rows follow the index order: 56_78 at 0, 90_12 at 1 and 12_34 at 2.
            DashboardActivity activity = launch(null).get();
            RecyclerView list = myBooks(activity);
            MyBookAdapter adapter = (MyBookAdapter) list.getAdapter();
            // At 95 % a download can no longer be cancelled
            row(list, 1).loaderLayout.performClick();
            // No dialog opens at all for the 95 % row.
            assertNull(ShadowDialog.getLatestDialog());
            row(list, 0).updateBtn.performClick();
            // The update dialog's update_button starts the download for row 0.
            ShadowDialog.getLatestDialog().findViewById(R.id.update_button).performClick();
            // Progress greater than zero shows that the worker's progress reaches this row.
            TestSupport.waitFor(() -> row(list, 0).loaderProgress.getProgress() > 0);
            assertEquals(View.VISIBLE, row(list, 0).loaderLayout.getVisibility());
            // Tapping the loader of a running download asks whether to cancel it.
            row(list, 0).loaderLayout.performClick();
            assertEquals(app.getString(R.string.cancel_download_msg),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            clickPositive();
            WorkManager workManager = WorkManager.getInstance(app);
            // The unique work is named after the book id; it counts as finished once it is done or
            // pruned.
            TestSupport.waitFor(() -> finished(workManager, "56_78__prod"));
            assertEquals(View.GONE, row(list, 0).loaderLayout.getVisibility());
            // A cancelled update keeps the book part already on disk but leaves no big.wav, and
            // the index entry stops downloading.
            assertTrue(new File(app.getFilesDir(), "root/myBooks/56_78/prod/book/56_78_content.json").exists());
            assertFalse(new File(app.getFilesDir(), "root/myBooks/56_78/prod/audio/big.wav").exists());
            assertFalse(index().get("56_78__prod").isDownloading());
            // Cancels the 40 % new download 12_34, which drops it from both the list and the
            // index, while 90_12 at 95 % stays.
            row(list, 2).loaderLayout.performClick();
            clickPositive();
            assertEquals(List.of("56_78__prod", "90_12__prod"), keys(adapter));
            assertEquals(Set.of("56_78__prod", "90_12__prod"), index().keySet());
        } finally {
            // Removes the large file so the served audio folder is as before.
            Files.delete(big);
        }
    }

    @Test
    public void resultOfAnUnlistedTestBookDownloadLeavesTheProdRows() throws Exception {
        // A test book was downloading when the app last ran with ?isTest=true; prod does not list it
        Map<String, Book> books = new LinkedHashMap<>();
        books.put("56_78__prod", entry("56_78__prod", true, -1));
        // The key 99_99__test carries the 34_56__test catalogue entry, so the index holds an id
        // the server has no book for.
        books.put("99_99__test", entry("34_56__test", false, 10));
        store(catalogue(), books);
        MyBookAdapter adapter = (MyBookAdapter) myBooks(launch(null).get()).getAdapter();
        assertEquals(List.of("56_78__prod"), keys(adapter));
        // What the list's work observer does when that download fails (the server has no 99_99)
        adapter.updateDownloadResultFailure("99_99__test");
        // The failure for an id the prod list does not show leaves that list unchanged.
        assertEquals(List.of("56_78__prod"), keys(adapter));
    }

    /**
     * Selects a bottom-navigation item and idles the main looper so navigation completes. It then
     * returns the fragment that the NavHostFragment's child manager marks as primary, which is the
     * one for that tab.
     */
    private static Fragment tab(DashboardActivity activity, int id) {
        ((NavigationBarView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Returns the URL loaded into the given tab's WebView, waiting until one has been loaded.
     */
    private static String page(DashboardActivity activity, int id) throws Exception {
        WebView webView = tab(activity, id).requireView().findViewById(R.id.webView);
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static RecyclerView myBooks(DashboardActivity activity) {
        // The list lives in the my-books tab's fragment view, so selecting that tab comes first.
        return tab(activity, R.id.navigation_my_book).requireView().findViewById(R.id.my_book_recyclerview);
    }

    // Lets the list lay out what changed, then the holder at that position
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // 100 ms of looper time lets posted adapter changes and layout run before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Only for book rows: at the add tile's position the cast to MyBookViewHolder fails.
     */
    private static ItemMyBookBinding row(RecyclerView list, int position) {
        return ((MyBookAdapter.MyBookViewHolder) holder(list, position)).getItemMyBookBinding();
    }

    /**
     * Depth-first search of the view tree for the ActionMenuItemView whose menu item has the given
     * id; it returns null when none matches.
     */
    private static View menuItem(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        // The loop condition fails at once for views that are not ViewGroups, so a non-matching
        // leaf falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Needs the newest dialog to be an appcompat AlertDialog. Idling afterwards lets work posted
     * by the click handler run before the caller asserts.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> keys(MyBookAdapter adapter) {
        // Book ids in display order, taken from the first element of each pair in the adapter's
        // list.
        return adapter.getMyBookList().stream().map(Pair::getFirst).collect(Collectors.toList());
    }

    // The list prunes finished work, so it may be gone
    private static boolean finished(WorkManager workManager, String name) {
        try {
            List<WorkInfo> work = workManager.getWorkInfosForUniqueWork(name).get();
            // An empty list means the work was pruned; isFinished is true for succeeded, failed
            // and cancelled.
            return work.isEmpty() || work.get(0).getState().isFinished();
        } catch (Exception e) {
            // Rethrown unchecked, because the waitFor condition cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static Map<String, Book> catalogue() throws Exception {
        // Reads the catalogue the server serves, not the app's downloaded copy.
        return new Gson().fromJson(Files.readString(StubServer.DATA.resolve("index.json")), MAP);
    }

    private Map<String, Book> index() throws Exception {
        // Reads the index as the activity or its workers last wrote it.
        return new Gson().fromJson(Files.readString(new File(app.getFilesDir(), "root/myBooks/index-my-books.json").toPath()), MAP);
    }

    // A catalogue entry as a finished download (downloaded) or a running one (progress >= 0) leaves it in the index
    private static Book entry(String id, boolean downloaded, int progress) throws Exception {
        // Each call parses the catalogue again, so every returned Book is a separate object that
        // can be changed freely.
        Book book = catalogue().get(id);
        // Stamps today's date in yyyy-MM-dd form.
        book.setUpdated_date(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        book.setDownLoaded(downloaded);
        book.setDownloading(progress >= 0);
        // A negative progress means not downloading and is stored as 0. For example, entry(id,
        // false, 40) gives a running download at 40 with downloaded false.
        book.setProgress(Math.max(progress, 0));
        book.getFiles().getBook().setAutoload(true);
        return book;
    }

    // A fresh catalogue (so none is downloaded) and the index, with its folder for each downloaded book
    private void store(Map<String, Book> catalogue, Map<String, Book> books) throws Exception {
        File root = new File(app.getFilesDir(), "root");
        new File(root, "allBooks/cover").mkdirs();
        Files.writeString(new File(root, "allBooks/index.json").toPath(), new Gson().toJson(catalogue));
        for (Map.Entry<String, Book> book : books.entrySet()) {
            // Splits an id such as "56_78__prod" into "56_78" and "prod", the book folder and
            // profile folder.
            String[] id = book.getKey().split("__");
            // Only downloaded entries get a folder; running downloads have nothing on disk.
            if (!book.getValue().isDownLoaded()) continue;
            File folder = new File(root, "myBooks/" + id[0] + "/" + id[1] + "/book");
            folder.mkdirs();
            // Gives a downloaded book its content file, for example
            // root/myBooks/56_78/prod/book/56_78_content.json.
            Files.copy(StubServer.DATA.resolve("books/" + id[0] + "/book/" + id[0] + "_content.json"),
                    new File(folder, id[0] + "_content.json").toPath());
        }
        // The index is written last, after the folders for its downloaded books exist.
        Files.writeString(new File(root, "myBooks/index-my-books.json").toPath(), new Gson().toJson(books));
    }
}
