/*
 * Drives the all-books screen and the my-books list of DashboardActivity against the server's
 * catalogue, checking what the UI shows and what is written to the my-books index file and the
 * book directories. setUp launches the dashboard and waits for the catalogue work, so every test
 * starts with root/allBooks filled. downloaded() then writes a my-books index by hand for tests
 * that need owned books. open taps a row and returns the dialog it raises, click and refused press
 * dialog buttons and expect a dismissal, and state, index, read and bookDir read WorkManager and
 * file state for the assertions.
 */
package com.telsavia.huebermedia.allbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.TestSupport;
import com.telsavia.huebermedia.dashboard.DashboardActivity;
import com.telsavia.huebermedia.dashboard.mybook.MyBookAdapter;
import com.telsavia.huebermedia.data.Book;
import com.telsavia.huebermedia.workers.BookDownloadWorker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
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
import org.robolectric.util.ReflectionHelpers;

/** All books and the info dialog it shares with my books. */
@RunWith(RobolectricTestRunner.class)
public class AllBookActivityTest {
    /**
     * Expected backgrounds of the info dialog's update button: GREY goes with a disabled button,
     * and checkSwitchRules traces when BLUE or RED appears.
     */
    private static final int GREY = Color.parseColor("#999999");
    private static final int BLUE = Color.parseColor("#007AFF");
    private static final int RED = Color.parseColor("#FF0000");
    private Context app;
    private WorkManager workManager;
    /**
     * Kept for the whole test so myBooks() can switch its bottom navigation to the my-books list.
     */
    private ActivityController<DashboardActivity> dashboard;

    /** Launches the app, whose catalogue worker unpacks the stand-in server's catalogue into root/allBooks. */
    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DashboardActivity.class)).setup();
        workManager = WorkManager.getInstance(app);
        // Success of the AllBookData unique work is what the tests wait on before reading
        // root/allBooks/index.json or the all-books list.
        TestSupport.waitFor(() -> state(workManager.getWorkInfosForUniqueWork("AllBookData")) == WorkInfo.State.SUCCEEDED);
    }

    @Test
    public void prodListsOnlyProdBooksAndSearchFiltersByTitleSubtitleAndTags() throws Exception {
        AllBookActivity activity = allBooks();
        AllBookAdapter adapter = (AllBookAdapter) list(activity).getAdapter();
        // ids() sorts, so only the set of listed ids is compared, not their display order.
        assertEquals(Arrays.asList("12_34__prod", "56_78__prod", "90_12__prod"), ids(adapter));
        EditText query = activity.findViewById(R.id.search_src_text);
        // Upper-case NIGHT still finding 56_78 shows that matching ignores case.
        search(query, adapter, "NIGHT", "56_78__prod");
        search(query, adapter, "circles", "90_12__prod");
        search(query, adapter, "nature", "12_34__prod");
        search(query, adapter, "", "12_34__prod", "56_78__prod", "90_12__prod");
        // On a device performFiltering runs on a worker thread (Robolectric runs both halves at once):
        // the shown list may change only when the result is published
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "night"));
        // 3 is the count the empty search published; running only the filtering half must leave it
        // unchanged.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void addChecksNetworkAndSpaceThenEnqueuesTheDownloadAndReturns1234() throws Exception {
        ActivityController<AllBookActivity> screen = Robolectric.buildActivity(AllBookActivity.class,
                new Intent(app, AllBookActivity.class)).setup();
        AllBookActivity activity = screen.get();
        // viewId 0 taps the row itself, which on this screen opens the add dialog.
        Dialog add = open(list(activity), "90_12__prod", 0);
        View addButton = add.findViewById(R.id.add_button);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Saved so the validated network set up by TestSupport can be restored after the offline
        // check.
        NetworkCapabilities online = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // Null capabilities make the active network look unusable, so the add must be refused with
        // the no-network message.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        addButton.performClick();
        refused(R.string.no_network_error_msg);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // registerStats(path, blockCount, freeBlocks, availableBlocks): 100 blocks with none free,
        // so the space check refuses.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 0, 0);
        addButton.performClick();
        refused(R.string.notEnoughSpace);
        // Neither refusal may enqueue work under the book's id or close the screen.
        assertTrue(workManager.getWorkInfosForUniqueWork("90_12__prod").get().isEmpty());
        assertFalse(activity.isFinishing());

        // All 100 blocks are now available, so the same button passes both checks.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 100, 100);
        addButton.performClick();
        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("90_12__prod").get();
        // WorkManager tags each request built for a worker class with that class's name, which
        // identifies the download worker here.
        assertTrue(work.get(0).getTags().contains(BookDownloadWorker.class.getName()));
        // The book is written to the my-books index with isDownloading true before the download
        // has finished.
        assertTrue(index().contains("\"90_12__prod\"") && index().contains("\"isDownloading\":true"));
        assertFalse(add.isShowing());
        assertTrue(activity.isFinishing());
        // 1234 is the result code after an add; the delete test expects the same code when that
        // screen finishes.
        assertEquals(1234, shadowOf(activity).getResultCode());
        screen.pause().stop().destroy();
        // The work must reach a finished state, whether it succeeded or failed, before the screen
        // is reopened.
        TestSupport.waitFor(() -> state(workManager.getWorkInfosForUniqueWork("90_12__prod")).isFinished());
        // Reopened with the finished download on record: it is reported before the search menu exists
        ActivityController<AllBookActivity> reopened = Robolectric.buildActivity(AllBookActivity.class,
                new Intent(app, AllBookActivity.class)).create().start();
        // The screen is only created and started; state() returns null once the unique work has no
        // record left, and this wait runs before resume.
        TestSupport.waitFor(() -> state(workManager.getWorkInfosForUniqueWork("90_12__prod")) == null);
        reopened.resume().visible().get().finish();
        assertEquals(1234, shadowOf(reopened.get()).getResultCode());
    }

    @Test
    public void infoDialogSwitchRulesOnMyBooksAndAllBooks() throws Exception {
        // Both lists read the same hand-written index, so the same switch rules must hold
        // whichever screen opens the dialog.
        downloaded();
        // In my books the dialog opens from info_img on 12_34's row and from update_btn on 56_78's
        // row; in all books it opens from the rows themselves.
        checkSwitchRules(myBooks(), R.id.info_img, R.id.update_btn);
        checkSwitchRules(list(allBooks()), 0, 0);
    }

    @Test
    public void deleteConfirmationsRemoveTheBookAndCancelButtonsKeepIt() throws Exception {
        downloaded();
        RecyclerView myBooks = myBooks();
        // Switching the book off turns update_button into a delete that asks for confirmation.
        Dialog info = open(myBooks, "56_78__prod", R.id.update_btn);
        info.findViewById(R.id.book_switch).performClick();
        info.findViewById(R.id.update_button).performClick();
        // button1 is the positive button: the confirmed delete closes both dialogs, removes the
        // directory and the index entry, and leaves two rows.
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertFalse(info.isShowing());
        assertFalse(bookDir("56_78").exists());
        assertFalse(index().contains("56_78__prod"));
        assertEquals(2, ((MyBookAdapter) myBooks.getAdapter()).getMyBookList().size());
        // On the downloading book, loader_layout opens a cancel-download confirmation; button2
        // declines it, so the book stays downloading.
        click(open(myBooks, "90_12__prod", R.id.loader_layout), android.R.id.button2);
        assertTrue(index().contains("\"isDownloading\":true"));
        assertEquals(2, ((MyBookAdapter) myBooks.getAdapter()).getMyBookList().size());

        AllBookActivity activity = allBooks();
        info = open(list(activity), "12_34__prod", 0);
        info.findViewById(R.id.book_switch).performClick();
        info.findViewById(R.id.update_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Declining must leave the info dialog open and the files in place, so the delete can be
        // retried from the same dialog.
        click(confirm, android.R.id.button2);
        assertTrue(info.isShowing());
        assertTrue(bookDir("12_34").exists());
        info.findViewById(R.id.update_button).performClick();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertFalse(info.isShowing());
        assertFalse(bookDir("12_34").exists());
        // downloaded() wrote the keys in the order 12_34, 56_78, 90_12; with both others deleted,
        // 90_12 is now the first key.
        assertTrue(index().startsWith("{\"90_12__prod\""));
        // The all-books screen marks its own map entry as not downloaded.
        assertFalse(((AllBookAdapter) list(activity).getAdapter()).getAllBookMap().get("12_34__prod").isDownLoaded());
        activity.finish();
        assertEquals(1234, shadowOf(activity).getResultCode());
        // The row after the deleted one has moved up without being bound again: its cancel acts on it
        click(open(myBooks, "90_12__prod", R.id.loader_layout), android.R.id.button1);
        // Only 12_34 is left: the cancel removed 90_12, and the delete made from all books does
        // not show in this list.
        assertEquals(List.of("12_34__prod"), ((MyBookAdapter) myBooks.getAdapter()).getMyBookList().stream()
                .map(Pair::getFirst).collect(Collectors.toList()));
        assertFalse(index().contains("90_12__prod"));
    }

    /** 12_34__prod opens with audio on and video off; 56_78__prod has an update pending and no video. */
    private void checkSwitchRules(RecyclerView list, int row1234View, int row5678View) {
        Dialog dialog = open(list, "12_34__prod", row1234View);
        Button button = dialog.findViewById(R.id.update_button);
        CompoundButton book = dialog.findViewById(R.id.book_switch);
        CompoundButton audio = dialog.findViewById(R.id.book_audio_switch);
        CompoundButton video = dialog.findViewById(R.id.book_video_switch);
        // Opening selection is audio on, video off. Audio off alone gives red; adding video gives
        // blue; audio back on stays blue; video off again restores the opening selection, which
        // disables the button and greys it.
        audio.performClick();
        expect(button, true, RED, R.string.update_selection);
        video.performClick();
        expect(button, true, BLUE, R.string.update_selection);
        audio.performClick();
        expect(button, true, BLUE, R.string.update_selection);
        video.performClick();
        expect(button, false, GREY, R.string.update_selection);
        // Book off clears and disables both media switches and shows a red delete; book on
        // restores audio on and video off.
        book.performClick();
        assertFalse(audio.isChecked() || video.isChecked() || audio.isEnabled() || video.isEnabled());
        expect(button, true, RED, R.string.delete_book);
        book.performClick();
        assertTrue(audio.isChecked() && !video.isChecked() && audio.isEnabled() && video.isEnabled());
        expect(button, false, GREY, R.string.update_selection);
        // Cancel must dismiss the dialog, which click asserts, before the next book's dialog is
        // opened.
        click(dialog, R.id.cancel);

        dialog = open(list, "56_78__prod", row5678View);
        button = dialog.findViewById(R.id.update_button);
        book = dialog.findViewById(R.id.book_switch);
        audio = dialog.findViewById(R.id.book_audio_switch);
        // With an update pending, the button starts enabled and blue with update_book, and an
        // audio change keeps it that way.
        expect(button, true, BLUE, R.string.update_book);
        audio.performClick();
        expect(button, true, BLUE, R.string.update_book);
        book.performClick();
        expect(button, true, RED, R.string.delete_book);
        book.performClick();
        // Turning the book back on leaves audio off and the video switch disabled.
        assertFalse(audio.isChecked() || dialog.findViewById(R.id.book_video_switch).isEnabled());
        expect(button, true, BLUE, R.string.update_book);
        click(dialog, R.id.cancel);
    }

    private static void expect(Button button, boolean enabled, int colour, int text) {
        assertEquals(enabled, button.isEnabled());
        // Compared as hex strings so a mismatch shows readable ARGB values.
        assertEquals(Integer.toHexString(colour), Integer.toHexString(colour(button.getBackground())));
        assertEquals(button.getContext().getString(text), button.getText().toString());
    }

    /** The colour setBackgroundColor gave the button (a MaterialButton tints the last layer of its ripple's content). */
    private static int colour(Drawable drawable) {
        // Unwraps until a colour is found: a ColorDrawable gives its colour, a
        // MaterialShapeDrawable the default colour of its tint.
        if (drawable instanceof ColorDrawable) return ((ColorDrawable) drawable).getColor();
        if (drawable instanceof MaterialShapeDrawable) return ((MaterialShapeDrawable) drawable).getTintList().getDefaultColor();
        // Any other non-layer drawable is cast to DrawableWrapper and unwrapped; a drawable of
        // another kind fails that cast.
        if (!(drawable instanceof LayerDrawable)) return colour(((DrawableWrapper) drawable).getDrawable());
        LayerDrawable layers = (LayerDrawable) drawable;
        // RippleDrawable is itself a LayerDrawable, so it is told apart here: its layer 0 is the
        // content, while other layer lists give their last layer.
        return colour(layers.getDrawable(drawable instanceof RippleDrawable ? 0 : layers.getNumberOfLayers() - 1));
    }

    /** Marks 12_34__prod (audio on, video off) and 56_78__prod (older than the catalogue) downloaded, 90_12__prod downloading. */
    private void downloaded() throws Exception {
        // Reads the catalogue unpacked by the setUp work; Book objects from it are changed and
        // then written as the my-books index.
        Map<String, Book> catalogue = new Gson().fromJson(read("root/allBooks/index.json"),
                new TypeToken<Map<String, Book>>() { }.getType());
        // LinkedHashMap writes 12_34, 56_78, 90_12 to the JSON in that order, and the delete
        // test's startsWith check depends on that order.
        Map<String, Book> mine = new LinkedHashMap<>();
        for (String id : new String[] {"12_34", "56_78"}) {
            Book book = catalogue.get(id + "__prod");
            book.setDownLoaded(true);
            mine.put(id + "__prod", book);
            // mkdirs must return true, so these directories must not exist yet; the delete test
            // checks that deleting a book removes them.
            assertTrue(new File(bookDir(id), "book").mkdirs());
        }
        mine.put("90_12__prod", catalogue.get("90_12__prod"));
        mine.get("90_12__prod").setDownloading(true);
        mine.get("12_34__prod").getFiles().getAudio().setAutoload(true);
        // An updated_date earlier than the catalogue's is what gives 56_78 its pending update.
        mine.get("56_78__prod").setUpdated_date("2024-01-01");
        Files.write(new File(app.getFilesDir(), "root/myBooks/index-my-books.json").toPath(),
                new Gson().toJson(mine).getBytes(StandardCharsets.UTF_8));
    }

    private AllBookActivity allBooks() {
        return Robolectric.buildActivity(AllBookActivity.class, new Intent(app, AllBookActivity.class)).setup().get();
    }

    private RecyclerView myBooks() {
        ((NavigationBarView) dashboard.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my_book);
        // Idling lets the fragment attach and build its list before the RecyclerView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.get().findViewById(R.id.my_book_recyclerview);
    }

    private static RecyclerView list(AllBookActivity activity) {
        return activity.findViewById(R.id.all_book_recyclerview);
    }

    /** Taps the book's row (or the row's view with the given id) and returns the dialog it opens. */
    private static Dialog open(RecyclerView list, String id, int viewId) {
        // Positions follow the adapter's current backing list: the filtered list for all books,
        // the my-books list otherwise.
        List<Pair<String, Book>> rows = list.getAdapter() instanceof AllBookAdapter
                ? ((AllBookAdapter) list.getAdapter()).getAllBookFilterList()
                : ((MyBookAdapter) list.getAdapter()).getMyBookList();
        // Scans for the first match; an id that is not in the list runs past the end and throws.
        int position = 0;
        while (!rows.get(position).getFirst().equals(id)) position++;
        // Only laid-out rows have a view holder, so the row has to be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // Idling runs the click's posted work, so the latest dialog is the one this tap opened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog button pressed through this helper must close its dialog.
        assertFalse(dialog.isShowing());
    }

    private void refused(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the message text, then dismisses the dialog with its positive button.
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, android.R.id.button1);
    }

    private static void search(EditText query, AllBookAdapter adapter, String text, String... expected)
            throws InterruptedException {
        query.setText(text);
        // Filtering publishes its result asynchronously, so this waits until the sorted ids match.
        TestSupport.waitFor(() -> ids(adapter).equals(Arrays.asList(expected)));
    }

    private static List<String> ids(AllBookAdapter adapter) {
        return adapter.getAllBookFilterList().stream().map(Pair::getFirst).sorted().collect(Collectors.toList());
    }

    private static WorkInfo.State state(Future<List<WorkInfo>> work) {
        try {
            List<WorkInfo> infos = work.get();
            // Returns null when the unique work has no record; only the first WorkInfo is read.
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            // Wrapped as an unchecked error so that lambdas passed to waitFor can call this.
            throw new AssertionError(e);
        }
    }

    private File bookDir(String bookId) {
        // Where a downloaded book's files live, e.g. bookDir("12_34") is
        // files/root/myBooks/12_34/prod.
        return new File(app.getFilesDir(), "root/myBooks/" + bookId + "/prod");
    }

    private String index() throws Exception {
        return read("root/myBooks/index-my-books.json");
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), path).toPath()), StandardCharsets.UTF_8);
    }
}
